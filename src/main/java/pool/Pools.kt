/*
 * Keeps a fixed-capacity stack of reusable instances. release pushes an instance onto the array
 * unless that same instance is already pooled or the array is full. acquire pops the most recently
 * released instance, or returns null when the pool is empty.
 */
package pool

class Pools private constructor() {

    // 对象池接口
    interface Pool<T> {
        fun acquire(): T?
        fun release(instance: T): Boolean
    }

    // 简单对象池实现
    open class SimplePool<T>(maxPoolSize: Int) : Pool<T> {
        init {
            require(maxPoolSize > 0) { "The max pool size must be > 0" }
        }

        private val items = arrayOfNulls<Any?>(maxPoolSize)
        private var count: Int = 0

        // 只检查当前已入池的元素
        private fun contains(o: T): Boolean = (0 until count).any { items[it] === o }

        override fun acquire(): T? {
            if (count > 0) {
                val lastPooledIndex = count - 1
                val instance = items[lastPooledIndex]
                // Clearing the slot drops the pool's reference, so the popped object is held only
                // by the caller.
                items[lastPooledIndex] = null
                count--
                return instance as T?
            }
            return null
        }

        override fun release(instance: T): Boolean {
            if (contains(instance)) {
                return false
            }
            if (count < items.size) {
                items[count] = instance
                count++
                return true
            }
            return false
        }
    }
}
