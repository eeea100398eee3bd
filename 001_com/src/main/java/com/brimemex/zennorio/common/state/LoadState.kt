package com.brimemex.zennorio.common.state

/**
 * 页面加载状态
 */
sealed class LoadState {
    class Loading : LoadState()

    class Failure : LoadState()

    class StateDone : LoadState()

    class ResponseError : LoadState()
}
