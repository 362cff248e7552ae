/*
 * Serves typed feature settings from a key map. The private readers look a key up in the active
 * values, fall back to the defaults map, and cast to the type asked for. The nested groups call
 * those readers, either once at construction for their val properties or on every call for their
 * functions. The percentage groups go through inRollout to decide per user.
 */
package com.melvatec.lipsi.helper.manager

/**
 * App settings that can be tuned per release. Every value is an in-app default shipped with the
 * app; there is no remote configuration server, so prefetchRemoteConfiguration only activates
 * these defaults. Each group reads the active values when it is created.
 */
object RemoteConfigManager {

    /**
     * Every key read by a group below must be present here, since this map is the last fallback;
     * each value here also fixes the type that the typed readers cast to.
     */
    private val defaults: Map<String, Any> = mapOf(
        "analytics_account_creation_version" to "1",
        "analytics_themes_version" to "1",
        "community_review_enabled" to true,
        "community_review_title" to "Community review",
        "community_review_bg_color" to 0x5c6bc0,
        "community_review_version" to "1",
        "find_friends_from_contacts_enabled" to true,
        // JSON maps of product key -> store product id
        "iap_in_app_product_ids" to "{}",
        "iap_subs_product_ids" to "{\"vip_subscription_week\":\"vip_subscription_week\"," +
                "\"vip_subscription_month\":\"vip_subscription_month\"," +
                "\"vip_subscription_year\":\"vip_subscription_year\"," +
                "\"gold_subscription_month\":\"gold_subscription_month\"}",
        "gold_paywall_on_startup" to true,
        "gold_screen" to LipsiGold.GoldScreen.Light.name,
        "online_dot_max_steps" to 8,
        "online_dot_delta_minutes" to 60,
        // percent of users (0..100) that get the feature
        "paywall_block_percent" to 100,
        "performance_billing_init_delay_millis" to 3000L,
        "performance_max_cached_bitmaps" to 100,
        "performance_max_size_cached" to 1024 * 1024,
        "review_request_enabled" to true,
        "review_request_version" to "1",
        "review_request_first_text" to "",
        "review_request_first_left_json" to "",
        "review_request_first_right_json" to "",
        "review_request_second_text" to "",
        "review_request_second_left_json" to "",
        "review_request_second_right_json" to "",
        "shared_content_quotes_enabled" to true,
        "shared_content_weheartit_enabled" to true,
        "sharing_percent" to 100,
        "social_share_convo_to_snap_enabled" to true,
        "support_enabled" to true,
        "support_chatbot" to true,
        "support_email" to "support@example.com",
        "support_user_id" to "",
        "support_user_name" to "Lipsi Support",
        "support_user_pic_url" to "",
        "support_autostart_percent" to 100,
        "themes_purchase_type" to Themes.ThemePurchaseType.RewardAd.name,
        "user_discovery_enabled" to true
    )

    /**
     * Active values; empty until prefetchRemoteConfiguration runs, and every access locks on the
     * map itself.
     */
    private val values = HashMap<String, Any>()

    /**
     * Copies all defaults into the active map; calling it again rewrites the same entries, and
     * before it runs every read falls through to defaults.
     */
    fun prefetchRemoteConfiguration() {
        synchronized(values) {
            values.putAll(defaults)
        }
    }

    /**
     * Only the map lookup is under the lock; a missing key falls back to defaults, and a key in
     * neither map makes getValue throw NoSuchElementException.
     */
    private fun value(key: String): Any = synchronized(values) { values[key] } ?: defaults.getValue(key)

    /**
     * These casts throw ClassCastException when the stored type differs, e.g. int on
     * performance_billing_init_delay_millis fails because 3000L is a Long.
     */
    private fun string(key: String) = value(key) as String

    private fun boolean(key: String) = value(key) as Boolean

    private fun int(key: String) = value(key) as Int

    private fun long(key: String) = value(key) as Long

    /**
     * A user is in the rollout when the stable bucket of the id (0..99) is under the percentage.
     */
    private fun inRollout(key: String, userId: String): Boolean {
        // Masking with Int.MAX_VALUE clears the sign bit so a negative hash still gives a bucket
        // in 0..99: a hash of -7 becomes 2147483641, bucket 41, which is in at 42 percent or more
        // and out at 41 or less. At 100 every user is in, at 0 none is.
        return (userId.hashCode() and Int.MAX_VALUE) % 100 < int(key)
    }

    /**
     * Its val properties take the values active at construction; a new instance is needed to read
     * them again.
     */
    class Analytics {
        val accountCreationVersion = string("analytics_account_creation_version")
        val themesVersion = string("analytics_themes_version")
    }

    class CommunityReview {
        val title = string("community_review_title")
        val bgColor = int("community_review_bg_color")
        val version = string("community_review_version")
        fun enabled() = boolean("community_review_enabled")
    }

    class FindFriendsFromContacts {
        fun enabled() = boolean("find_friends_from_contacts_enabled")
    }

    class InAppPurchases {
        val subsProductIds = string("iap_subs_product_ids")
        fun getInAppProductIds() = string("iap_in_app_product_ids")
    }

    object LipsiGold {
        enum class GoldScreen {
            Light, Dark, List
        }

        /**
         * Read on every access; valueOf throws IllegalArgumentException unless the stored string
         * exactly names one of the three screens.
         */
        val screenForUser: GoldScreen
            get() = GoldScreen.valueOf(string("gold_screen"))

        fun hasGoldPaywallOnStartup() = boolean("gold_paywall_on_startup")
    }

    class OnlineDot {
        fun maxSteps() = int("online_dot_max_steps")
        fun getDeltaMinutes() = int("online_dot_delta_minutes")
    }

    class PaywallBlock {
        fun enabledForUser(userId: String) = inRollout("paywall_block_percent", userId)
    }

    /**
     * Declared as an object, so its functions need no instance and read the active value on each
     * call.
     */
    object Performance {
        fun billingManagerInitDelayMillis() = long("performance_billing_init_delay_millis")
        fun maxCachedBitmaps() = int("performance_max_cached_bitmaps")
        fun maxSizeCached() = int("performance_max_size_cached")
    }

    class ReviewRequest {
        val reviewScreenVersion = string("review_request_version")
        val firstScreenText = string("review_request_first_text")
        val firstScreenLeftOptionJson = string("review_request_first_left_json")
        val firstScreenRightOptionJson = string("review_request_first_right_json")
        val secondScreenText = string("review_request_second_text")
        val secondScreenLeftOptionJson = string("review_request_second_left_json")
        val secondScreenRightOptionJson = string("review_request_second_right_json")
        fun enabled() = boolean("review_request_enabled")
    }

    class SharedContent {
        fun motivationQuotesEnabled() = boolean("shared_content_quotes_enabled")
        fun weHeartItEnabled() = boolean("shared_content_weheartit_enabled")
    }

    class Sharing {
        fun enabledForUser(userId: String) = inRollout("sharing_percent", userId)
    }

    object SocialShares {
        fun shareConvoToSnapEnabled() = boolean("social_share_convo_to_snap_enabled")
    }

    class Support {
        val userName = string("support_user_name")
        val userPicUrl = string("support_user_pic_url")
        fun enabled() = boolean("support_enabled")
        fun isChatbotSupport() = boolean("support_chatbot")
        fun getLipsiSupportEmail() = string("support_email")
        fun getUserId() = string("support_user_id")
    }

    class SupportAutostartConversation {
        fun enabledForUser(userId: String) = inRollout("support_autostart_percent", userId)
    }

    object Themes {
        enum class ThemePurchaseType {
            Purchase, RewardAd
        }

        /**
         * As with screenForUser, valueOf needs the stored name to match Purchase or RewardAd
         * exactly, case included.
         */
        fun getThemePurchaseType() = ThemePurchaseType.valueOf(string("themes_purchase_type"))
    }

    class UserDiscovery {
        fun enabled() = boolean("user_discovery_enabled")
    }
}
