package alipay

/**
 * Alipay's payV2 answer: resultStatus ("9000" paid, "6001" cancelled, ...), result and memo, read from
 * the map by parseResult.
 */
class PayResult(private val rawResult: Map<String, String>?) {

    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    fun parseResult() {
        resultStatus = rawResult?.get("resultStatus")
        result = rawResult?.get("result")
        memo = rawResult?.get("memo")
    }
}
