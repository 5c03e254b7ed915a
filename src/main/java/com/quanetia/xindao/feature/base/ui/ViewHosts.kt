package com.quanetia.xindao.feature.base.ui

// Other names under which the code names the parent of a view controller: each is a KodeinViewElement.

typealias ViewModelHost = KodeinViewElement

typealias IViewHost = KodeinViewElement

typealias ViewControllerHost = KodeinViewElement

typealias ViewControllerParent = KodeinViewElement
