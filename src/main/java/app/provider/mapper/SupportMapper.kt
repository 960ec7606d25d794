package app.provider.mapper

import provider2.Support
import com.velrilia.mobility.app.mobility.provider.data.api.dto.SupportDTO

/**
 * Fields keep their names.
 */
fun SupportDTO.toSupport():Support = Support(
    email = email,
    faqUrl = faqUrl,
    phone = phone,
    chatBotUrl = chatBotUrl
)
