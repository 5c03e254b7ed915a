/*
 * Supplies a new IslandVisitCoverVC.RecordAdapter each time it is invoked.
 */
package com.quanetia.xindao.treasure

object VisitCoverStateFactory : () -> IslandVisitCoverVC.RecordAdapter {
    override fun invoke() = IslandVisitCoverVC.RecordAdapter()
}
