/*
 * Date header row whose text holds the formatted day.
 */
package com.melvatec.lipsi.model.ui.messages

class DateMessageAdapterModel(
    id: String?,
    type: ViewType,
    text: String?,
    synced: Boolean = true
) : BaseMessageAdapterModel(id, type, text, synced)
