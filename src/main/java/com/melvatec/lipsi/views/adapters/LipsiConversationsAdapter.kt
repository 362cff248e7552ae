/*
 * Shows a list of conversations that the adapter holds by reference, one row per
 * ConversationUiDataModelExtended. Each bind looks up the row's views by id, loads the photo only
 * while the hosting activity is alive, and works out the unread mark from
 * LipsiReadConversationCache. Taps go to the OnItemClickListener given at construction.
 * setConversationData only swaps the list, so the caller must notify the adapter afterwards. The
 * companion turns timestamps in seconds into short display strings.
 */
package com.melvatec.lipsi.views.adapters

import android.app.Activity
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.LipsiReadConversationCache
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModelExtended
import com.melvatec.lipsi.views.OnlineDotView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Rows of the conversations list on Home: the other user's photo and name (or "Anonymous"), the
 * last text, its time, an unread mark and, for conversations with a system message, an
 * acknowledge icon.
 */
class LipsiConversationsAdapter(
    private var conversationData: ArrayList<ConversationUiDataModelExtended>,
    private val onItemClickListener: OnItemClickListener
) : BaseSwipableAdapter<LipsiConversationsAdapter.ConversationViewHolder>() {

    /**
     * A row tap also passes the row's photo view, while a photo tap passes only the conversation
     * and an acknowledge tap only the clicked view.
     */
    interface OnItemClickListener {
        fun onClicked(conversationUiDataModelExtended: ConversationUiDataModelExtended, userPhotoView: View?)
        fun onUserPhotoClicked(convoData: ConversationUiDataModelExtended)
        fun onAcknowledgeIconClicked(view: View?)
    }

    /**
     * No notify call is made here, so rows keep their old binding and getItemCount changes
     * silently until the caller notifies the adapter.
     */
    fun setConversationData(data: ArrayList<ConversationUiDataModelExtended>) {
        conversationData = data
    }

    /**
     * Null for a position outside the list, e.g. a row swiped while the list changed.
     */
    fun getConversationData(position: Int): ConversationUiDataModelExtended? = conversationData.getOrNull(position)

    override fun getItemCount(): Int = conversationData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder =
        ConversationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_lipsi_conversation, parent, false))

    /**
     * Indexes the list directly, unlike getConversationData, so position must be inside the
     * current list.
     */
    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        holder.bind(conversationData[position])
    }

    /**
     * Inner so that each bound row can reach the adapter's onItemClickListener.
     */
    inner class ConversationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Holders are reused, so every visibility and text is set on both branches; skipping one
         * would leave the previous row's state showing.
         */
        fun bind(convo: ConversationUiDataModelExtended) {
            val user = convo.otherUserData
            val photoView = itemView.findViewById<CircleImageView>(R.id.userPhotoImageView)
            // If the context is not an Activity, or the activity is finishing or destroyed, no
            // image load is started and the photo view keeps whatever it showed before.
            val activity = itemView.context as? Activity
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // An anonymous partner shows the app icon instead of a photo.
                if (convo.otherIsAnonymous) {
                    LipsiImageLoader.loadImage(activity, null, photoView, false, R.mipmap.ic_launcher)
                } else {
                    LipsiImageLoader.loadImage(activity, user.photoUrl, photoView, false, R.drawable.placeholder_avatar)
                }
            }

            itemView.findViewById<TextView>(R.id.usernameTextView).text =
                if (convo.otherIsAnonymous) itemView.context.getString(R.string.label_anonymous) else user.username ?: ""
            itemView.findViewById<TextView>(R.id.lastTextTextView).text = convo.lastText
            itemView.findViewById<TextView>(R.id.timestampTextView).text = convo.lastTimestampDate

            // Unread when the last message is newer than the last visit of this conversation (or,
            // never visited, than the first opening of the app).
            val lastRead = LipsiReadConversationCache[convo.uid]?.toLongOrNull() ?: LipsiReadConversationCache.firstOpeningTime
            itemView.findViewById<TextView>(R.id.unreadTextView).visibility =
                if (convo.lastTimestamp > lastRead) View.VISIBLE else View.GONE

            val onlineDot = itemView.findViewById<OnlineDotView>(R.id.onlineDot)
            // Anonymous partners, users in ghost mode and the user with id "LipsiChatbotId" get no
            // online dot.
            if (convo.otherIsAnonymous || user.ghostMode || user.id == "LipsiChatbotId") {
                onlineDot.visibility = View.GONE
            } else {
                onlineDot.visibility = View.VISIBLE
                // A null lastUpdate is passed as 0.
                onlineDot.setup(user.lastUpdate?.toLong() ?: 0L, dotType = OnlineDotView.DotType.SMALL)
            }

            val acknowledgeView = itemView.findViewById<ImageView>(R.id.acknowledgeImageView)
            acknowledgeView.visibility = if (convo.hasSystemMessage) View.VISIBLE else View.GONE
            // Listeners are set again on every bind, so each closure captures the conversation
            // currently bound to this holder.
            acknowledgeView.setOnClickListener { onItemClickListener.onAcknowledgeIconClicked(it) }

            photoView.setOnClickListener { onItemClickListener.onUserPhotoClicked(convo) }
            itemView.setOnClickListener { onItemClickListener.onClicked(convo, photoView) }
        }
    }

    companion object {

        /**
         * timestamp is in seconds. Today's messages show the time (14:05), this week's the day
         * (Mon), older ones the date (03/02/21); 0 or less gives "".
         */
        fun convertTimestampToString(timestamp: Long): String {
            // Values of 0 or less, such as an unset timestamp, give an empty string before any
            // formatting is done.
            if (timestamp <= 0) return ""
            val millis = timestamp * 1000
            // The branches are checked in order. Today also passes the week test, so it must come
            // first, and the week is the last 7×24 hours rather than a calendar week. A message 3
            // days old gives "EEE". One 20 days old in the current year gives "dd MMM", and one
            // from an earlier year gives "dd/MM/yy".
            val pattern = when {
                DateUtils.isToday(millis) -> "HH:mm"
                System.currentTimeMillis() - millis < DateUtils.WEEK_IN_MILLIS -> "EEE"
                sameYear(millis) -> "dd MMM"
                else -> "dd/MM/yy"
            }
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
        }

        /**
         * Compares calendar years in the default time zone. It is only reached for messages older
         * than a week.
         */
        private fun sameYear(millis: Long): Boolean {
            val then = Calendar.getInstance().apply { timeInMillis = millis }
            return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
        }
    }
}
