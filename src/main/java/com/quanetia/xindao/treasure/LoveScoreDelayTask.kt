/*
 * Adds the pair's score to loveScore in the fragment's view model, first waiting 1280 ms when the
 * pair's flag is true.
 */
package com.quanetia.xindao.treasure

import kotlinx.coroutines.delay

private suspend fun scheduleLoveScore(frag: IslandMyCoverFrag, scorePair: Pair<Int, Boolean>?) {
    if (scorePair?.second == true) {
        delay(1280L)
    }
    // Does nothing when the view model holds no value; a null pair adds 0.
    if (frag.vm.viewModel.value != null) {
        frag.vm.viewModel.modify {
            loveScore += (scorePair?.first ?: 0)
        }
    }
}
