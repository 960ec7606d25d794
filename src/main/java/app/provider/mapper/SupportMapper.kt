package app.provider.mapper

import provider2.Support
import com.velrilia.mobility.app.mobility.provider.data.api.dto.SupportDTO

/**
 * The DTO's faqUrl becomes faq; other fields keep their names.
 */
fun SupportDTO.toSupport():Support = Support(
    email = email,
    faq = faqUrl,
    phone = phone,
    chatBotUrl = chatBotUrl
)
