/*
 * Holds one in-memory flag, false at start, for the community review dialog.
 */
package com.melvatec.lipsi.helper.manager

object CommunityReviewManager {

    var showCommunityReviewDialog : Boolean = false

}
