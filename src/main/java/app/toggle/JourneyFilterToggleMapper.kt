/*
 * Maps a journey filter to its toggle row model, wrapping name and category as literal text and
 * the icon as a URL.
 */
package app.toggle

import app.journey.filter.JourneyFilter

fun JourneyFilter.toJourneyFilterToggleUI() =
	JourneyFilterToggleUI(
		id = id,
		enabled = enabled,
		category = category,
		nameLocalized = LocalizedText.LiteralText(name),
		iconSource = ToggleIcon.UrlIcon(iconUrl),
		categoryLocalized = LocalizedText.LiteralText(category)
	)
