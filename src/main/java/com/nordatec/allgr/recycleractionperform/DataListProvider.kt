/*
 * Holds the fixed cards of the list screen, each a drawable id paired with a title. The titles are
 * written as plain strings and turned into SpannableString once, when the object is first used.
 * After that every reader gets the same list.
 */
package com.nordatec.allgr.recycleractionperform

import android.text.SpannableString
import com.nordatec.allgr.R

/**
 * The cards of the list: entry i is the card whose action is ActionMap key i.
 */
object DataListProvider {

    /**
     * Position is a card's identity. There are 22 entries and the first 13 share one drawable.
     * Inserting or moving an entry shifts the index of every later card, and the start test taps
     * index 16 expecting About Us.
     */
    val dataList: List<Pair<Int, SpannableString>> = listOf(
        R.drawable.agricrop500 to "शासन निर्णय - Government Resolutions",
        R.drawable.agricrop500 to "मराठी भाषा विभाग - शासन निर्णय",
        R.drawable.agricrop500 to "स्थानिक निधी लेखा - Important GR",
        R.drawable.agricrop500 to "स्थानिक निधी लेखा - Useful Forms",
        R.drawable.agricrop500 to "आदिवासी विकास - Important GRs",
        R.drawable.agricrop500 to "महाराष्ट्र शासन - PDF List",
        R.drawable.agricrop500 to "ग्रामविकास - GR and Acts",
        R.drawable.agricrop500 to "नगर रचना - Notices and Circulars",
        R.drawable.agricrop500 to "स्थानिक निधी लेखा - Home",
        R.drawable.agricrop500 to "आरोग्य विभाग - GR and Circulars",
        R.drawable.agricrop500 to "झोपडपट्टी पुनर्वसन - Circulars",
        R.drawable.agricrop500 to "महाराष्ट्र शासन - मराठी संकेतस्थळ",
        R.drawable.agricrop500 to "PDF Tools",
        R.drawable.update to "Update App",
        R.drawable.circleplay to "All Apps",
        R.drawable.sharebtn to "Share App",
        R.drawable.auboutus3d to "About Us",
        R.drawable.facebok3d to "Facebook",
        R.drawable.whatsapp3d to "WhatsApp",
        R.drawable.ppolicy to "Privacy Policy",
        R.drawable.desclaimer to "Disclaimer",
        R.drawable.termsandconditions to "Terms and Conditions"
    ).map { (image, title) -> image to SpannableString(title) }
}
