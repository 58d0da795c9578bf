/*
 * Holds the compile-time string constants that ActionMap opens: government document portals, store
 * pages, social links and the app's policy pages, plus two share messages. Because each one is a
 * const val, its value is inlined wherever it is used. The two message texts interpolate update
 * and AllAppsOrganicLink. That is allowed in a const val only because both are constants
 * themselves, and it means that changing either link changes both messages.
 */
package com.nordatec.allgr.recycleractionperform

object ConstantsUrls {

    const val governmentResolutions = "https://gr.maharashtra.gov.in/1145/Government-Resolutions"
    /**
     * The path is kept percent-encoded so that Uri.parse and the web view get a plain ASCII URL.
     */
    const val marathibhashavibhaag =
        "https://marathi.gov.in/%E0%A4%B6%E0%A4%BE%E0%A4%B8%E0%A4%A8-%E0%A4%A8%E0%A4%BF%E0%A4%B0%E0%A5%8D%E0%A4%A3%E0%A4%AF/"
    const val localFundAuditImportantGr = "https://mahalfa.maharashtra.gov.in/index.php/mr/important-gr"
    const val localFundAuditUsefulForms = "https://mahalfa.maharashtra.gov.in/index.php/mr/useful-forms"
    const val tribalDevelopmentImportantGrs =
        "https://tribal.maharashtra.gov.in/1098/Important-GRs?DocType=c6c44345-999b-4c8f-9ad5-cc7b35503ccb"
    const val maharashtraPdfList =
        "https://www.maharashtra.gov.in/Site/ViewPDFList?doctype=R/m8/CavzsOmBKuREE9kWgvI09nVvwQImYMEm1tPfTwRcIKkAeQzS1L5_1VU1b8Nt26E0_bWmVDE26DJBQMJznfvpERSjMkTAmFBZN2sogc="
    const val ruralDevelopmentGrAndActs = "https://rdd.maharashtra.gov.in/gr-and-acts"
    const val townPlanningCirculars = "http://dtp.maharashtra.gov.in/notice-and-notification-circular"
    const val localFundAuditHome = "https://mahalfa.maharashtra.gov.in/index.php/mr/home"
    const val healthGrAndCirculars = "https://arogya.maharashtra.gov.in/Site/Form/GRAndCirculars.aspx"
    const val slumRehabilitationCirculars = "https://www.sra.gov.in/circularm"
    /**
     * The internationalized host is stored in its ASCII punycode form, which URI parsing accepts
     * as ordinary characters.
     */
    const val maharashtraMarathiSite = "https://www.xn--i1bj3fqcyde.xn--11b7cb3a6a.xn--h2brj9c/"
    const val pdfTool = "https://www.ilovepdf.com/"
    const val update = "https://play.google.com/store/apps/details?id=com.nordatec.allgr"
    const val allapps = "https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_AU"
    const val AllAppsOrganicLink = "https://apps-list.example/"
    const val shareApp =
        " राज्य शासन निर्णय - GR, \n Share And Download\n Government Resolutions - GR \n\n $update \n All Important Apps \n $AllAppsOrganicLink "
    const val Facebook = "https://www.facebook.com/groups/000000000000000"
    /**
     * This differs from shareApp only in the spaces around the line breaks. The whatsapp handler
     * puts "Hello, " before it and then encodes it.
     */
    const val WhatsAppMessage =
        " राज्य शासन निर्णय - GR, \nShare And Download \nGovernment Resolutions - GR \n\n $update \n All Important Apps \n $AllAppsOrganicLink "
    const val AboutUs = "https://about-page.example/home"
    const val privacyPolicy = "https://app-pages.example/privacy-policy"
    const val TermsCondition = "https://app-pages.example/terms-and-conditions"
    const val desclaimer = "https://app-pages.example/desclaimer"

}
