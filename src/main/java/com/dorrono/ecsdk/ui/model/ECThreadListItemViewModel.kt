package com.dorrono.ecsdk.ui.model

// List Item의 View에서 필요한 데이터 목록
data class ECThreadListItemViewModel(
    val image: Int,
    val text: String
)
