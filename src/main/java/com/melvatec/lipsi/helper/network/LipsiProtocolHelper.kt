/*
 * Shares one domain name and two HTTPS URL prefixes as constants.
 */
package com.melvatec.lipsi.helper.network

object LipsiProtocolHelper {
    const val DOMAIN_GIPHY = "giphy.com"
    val STICKERPOP_DOMAINS = arrayOf("https://i.stickerpop.co", "https://stickerpop-prd.s3.us-west-2.amazonaws.com")
}
