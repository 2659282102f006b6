package okhttp3.internal.http2

import androidx.constraintlayout.core.`SolverVariable$Type$EnumUnboxingSharedUtility`

/**
 * Maps unboxed enum ordinals (1-based) to names, keys and values and back.
 */
object `ErrorCode$EnumUnboxingLocalUtility` {
	@JvmStatic
	fun `name$1`(i: Int): String = when (i) {
		1 -> `STATE_Stream`
		2 -> `STATE_Service`
		3 -> `STATE_VOD`
		4 -> `STATE_Catchup`
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `name$2`(i: Int): String = when (i) {
		1 -> `STATE_RUN_ON_UI_THREAD`
		2 -> `STATE_FOREGROUND_HIGH`
		3 -> `STATE_FOREGROUND_NORMAL`
		4 -> `STATE_FOREGROUND_LOW`
		5 -> `STATE_BACKGROUND_QUICK_HIGH`
		6 -> `STATE_BACKGROUND_QUICK_NORMAL`
		7 -> `STATE_BACKGROUND_QUICK_LOW`
		8 -> `STATE_BACKGROUND_SLOW_HIGH`
		9 -> `STATE_BACKGROUND_SLOW_NORMAL`
		10 -> `STATE_BACKGROUND_SLOW_LOW`
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun stringValueOf(i: Int): String = when (i) {
		1 -> `STATE_Unknown`
		2 -> `STATE_Idle`
		3 -> `STATE_Starting`
		4 -> `STATE_CheckingNetwork`
		5 -> `STATE_CheckingSystemTime`
		6 -> `STATE_CheckingSystemTimeOverDvb`
		7 -> `STATE_InitializingDRM`
		8 -> `STATE_InitializingAPK`
		9 -> `STATE_Initialized`
		10 -> `STATE_RefreshData`
		11 -> `STATE_UsingWithoutInternet`
		12 -> `STATE_Exiting`
		else -> "null"
	}

	@JvmStatic
	fun `stringValueOf$2`(i: Int): String = when (i) {
		// Ordinal 3 gives "Catchups", with a capital C.
		1 -> CATCHUP_GROUPING_CatchupGroups
		2 -> CATCHUP_GROUPING_Days
		3 -> CATCHUP_GROUPING_catchups
		else -> "null"
	}

	@JvmStatic
	fun `stringValueOf$4`(i: Int): String = when (i) {
		1 -> VOD_FILTER_MODE_FILTER_DISABLED
		2 -> VOD_FILTER_MODE_FULL_VOD
		else -> "null"
	}

	@JvmStatic
	fun `stringValueOf$6`(i: Int): String = when (i) {
		1 -> STEP_CheckingNetwork
		2 -> STEP_CheckingSystemTime
		3 -> STEP_CheckingCableviewConnection
		4 -> STEP_CheckingCableviewPingTime
		5 -> STEP_CheckingTmsPortConnection
		6 -> STEP_CheckingTmsPingTime
		7 -> STEP_TestComplete
		else -> "null"
	}

	@JvmStatic
	fun `_getValueByKey$1`(s: String?): Int {
		for (i in `SolverVariable$Type$EnumUnboxingSharedUtility`.values(8)) {
			val s1 = when (i) {
				1 -> "service_layout_logo_normal"
				2 -> "service_layout_event_normal"
				3 -> "service_layout_logo_big"
				4 -> "service_layout_event_big"
				5 -> "service_layout_event_and_logo"
				6 -> "service_layout_grid_horizontal"
				7 -> "service_layout_grid_vertical"
				8 -> "service_layout_event_line"
				else -> throw NullPointerException()
			}
			if (s1 == s) {
				return i
			}
		}
		return 1
	}

	@JvmStatic
	fun _getValueByKey(s: String?): Int {
		for (i in `SolverVariable$Type$EnumUnboxingSharedUtility`.values(4)) {
			val s1 = when (i) {
				1 -> "scale_up"
				2 -> "border_colored"
				3 -> "border_line"
				4 -> "scale_up_border_line"
				else -> throw NullPointerException()
			}
			if (s1 == s) {
				return i
			}
		}
		return 1
	}

	@JvmStatic
	fun _valueOf(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"SHOW_ON_SERVICES_AT_TOP" -> 1
			"SHOW_ON_SERVICES_AT_BOTTOM" -> 2
			"SHOW_ON_HOME_AT_TOP" -> 3
			"SHOW_ON_HOME_AT_BOTTOM" -> 4
			"HIDDEN" -> 5
			else -> {
				throw IllegalArgumentException("No enum constant ${"com.soldatec.android.streaming.settings.ClientConfigSettings.AllServicesRowEnum."}$s")
			}
		}
	}

	@JvmStatic
	fun `_valueOf$1`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"DISABLED" -> 1
			"TOP_BANNER" -> 2
			"TOP_BANNER_CENTERED" -> 3
			"BANNER_WATERMARK" -> 4
			"BANNER" -> 5
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.ClientLogoPositionEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$10`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"LOW" -> 1
			"HIGH" -> 2
			"AUTO" -> 3
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.StartingStreamProfileEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$2`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"DISABLED" -> 1
			"TOP_BANNER" -> 2
			"BANNER" -> 3
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.ClockPositionEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$3`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"BACK" -> 1
			"CHANNEL_LIST" -> 2
			"AUDIO_SUBTITLE" -> 3
			"INFORMATION" -> 4
			"FAVORITES" -> 5
			"BLOCK" -> 6
			"EPG" -> 7
			"PLAY_PAUSE" -> 8
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.ControllerAutoFocusButtonEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$4`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"LIST" -> 1
			"GRID" -> 2
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.EpgSearchLayoutEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$5`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"DISABLED" -> 1
			"EVENT_CONTROLED" -> 2
			"CONTROLED_BY_SERVICE" -> 3
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.OttTimeshiftEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$6`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"DISABLED" -> 1
			"BRASIL" -> 2
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.ParentalRatingNormEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$7`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		// Ordinals run 1 to 11 and match getValue$7. "NONE" is the last one, not the first.
		return when (s) {
			"OBRORO_LITE" -> 1
			"OBRORO_UNIVERSAL" -> 2
			"ANYCON_AIR" -> 3
			"SDMC_805" -> 4
			"SDMC_DV8935" -> 5
			"AMAZON" -> 6
			"PENDOO" -> 7
			"DATAMAX" -> 8
			"DADOCER" -> 9
			"GREATEK" -> 10
			"NONE" -> 11
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.RemoteControlEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$8`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"SCALE_UP" -> 1
			"BORDER_COLORED" -> 2
			"BORDER_LINE" -> 3
			"SCALE_UP_BORDER_LINE" -> 4
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.ServiceAnimationEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun `_valueOf$9`(s: String?): Int {
		if (s == null) {
			throw NullPointerException("Name is null")
		}
		return when (s) {
			"LOGO_NORMAL" -> 1
			"EVENT_NORMAL" -> 2
			"LOGO_BIG" -> 3
			"EVENT_BIG" -> 4
			"EVENT_AND_LOGO" -> 5
			"GRID_HORIZONTAL" -> 6
			"GRID_VERTICAL" -> 7
			"EVENT_LINE_MOBILE" -> 8
			else -> {
				throw IllegalArgumentException(
					buildString {
						append("No enum constant ")
						append("com.soldatec.android.streaming.settings.ClientConfigSettings.ServiceLayoutEnum.")
						append(s)
					}
				)
			}
		}
	}

	@JvmStatic
	fun getValue(i: Int): String = when (i) {
		1 -> "all_services_row_show_on_services_at_top"
		2 -> "all_services_row_show_on_services_at_bottom"
		3 -> "all_services_row_show_on_home_at_top"
		4 -> "all_services_row_show_on_home_at_bottom"
		5 -> "all_services_row_hidden"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$1`(i: Int): String = when (i) {
		1 -> "disabled"
		2 -> "top_banner"
		3 -> "top_banner_centered"
		4 -> "banner_watermark"
		5 -> "banner"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$2`(i: Int): String = when (i) {
		1 -> "disabled"
		2 -> "top_banner"
		3 -> "banner"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$3`(i: Int): String = when (i) {
		1 -> "back"
		2 -> "channel_list"
		3 -> "audio_subtitle"
		4 -> "information"
		5 -> "favorites"
		6 -> "block"
		7 -> "epg"
		8 -> "play_pause"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$4`(i: Int): String = when (i) {
		1 -> "list"
		2 -> "grid"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$5`(i: Int): String = when (i) {
		1 -> "disabled"
		2 -> "event_controled"
		3 -> "controled_by_service"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$6`(i: Int): String = when (i) {
		1 -> "disabled"
		2 -> "brasil"
		else -> throw NullPointerException()
	}

	@JvmStatic
	fun `getValue$7`(i: Int): String = when (i) {
		1 -> "obroro_lite"
		2 -> "obroro_universal"
		3 -> "anycon_air"
		4 -> "sdmc_805"
		5 -> "sdmc_dv8935"
		6 -> "amazon"
		7 -> "pendoo_x96q"
		8 -> "datamax"
		9 -> "dadocer"
		10 -> "greatek"
		11 -> "none"
		else -> throw NullPointerException()
	}

	private const val `STATE_Stream` = "Stream"
	private const val `STATE_Service` = "Service"
	private const val `STATE_VOD` = "VOD"
	private const val `STATE_Catchup` = "Catchup"

	private const val `STATE_RUN_ON_UI_THREAD` = "RUN_ON_UI_THREAD"
	private const val `STATE_FOREGROUND_HIGH` = "FOREGROUND_HIGH"
	private const val `STATE_FOREGROUND_NORMAL` = "FOREGROUND_NORMAL"
	private const val `STATE_FOREGROUND_LOW` = "FOREGROUND_LOW"
	private const val `STATE_BACKGROUND_QUICK_HIGH` = "BACKGROUND_QUICK_HIGH"
	private const val `STATE_BACKGROUND_QUICK_NORMAL` = "BACKGROUND_QUICK_NORMAL"
	private const val `STATE_BACKGROUND_QUICK_LOW` = "BACKGROUND_QUICK_LOW"
	private const val `STATE_BACKGROUND_SLOW_HIGH` = "BACKGROUND_SLOW_HIGH"
	private const val `STATE_BACKGROUND_SLOW_NORMAL` = "BACKGROUND_SLOW_NORMAL"
	private const val `STATE_BACKGROUND_SLOW_LOW` = "BACKGROUND_SLOW_LOW"

	private const val `STATE_Unknown` = "Unknown"
	private const val `STATE_Idle` = "Idle"
	private const val `STATE_Starting` = "Starting"
	/**
	 * The same text as STEP_CheckingNetwork, so the string alone does not show which mapping
	 * produced it.
	 */
	private const val `STATE_CheckingNetwork` = "CheckingNetwork"
	private const val `STATE_CheckingSystemTime` = "CheckingSystemTime"
	private const val `STATE_CheckingSystemTimeOverDvb` = "CheckingSystemTimeOverDvb"
	private const val `STATE_InitializingDRM` = "InitializingDRM"
	private const val `STATE_InitializingAPK` = "InitializingAPK"
	private const val `STATE_Initialized` = "Initialized"
	private const val `STATE_RefreshData` = "RefreshData"
	private const val `STATE_UsingWithoutInternet` = "UsingWithoutInternet"
	private const val `STATE_Exiting` = "Exiting"

	private const val CATCHUP_GROUPING_CatchupGroups = "CatchupGroups"
	private const val CATCHUP_GROUPING_Days = "Days"
	private const val CATCHUP_GROUPING_catchups = "Catchups"

	private const val VOD_FILTER_MODE_FILTER_DISABLED = "FILTER_DISABLED"
	private const val VOD_FILTER_MODE_FULL_VOD = "FULL_VOD"

	private const val STEP_CheckingNetwork = "CheckingNetwork"
	private const val STEP_CheckingSystemTime = "CheckingSystemTime"
	private const val STEP_CheckingCableviewConnection = "CheckingCableviewConnection"
	private const val STEP_CheckingCableviewPingTime = "CheckingCableviewPingTime"
	private const val STEP_CheckingTmsPortConnection = "CheckingTmsPortConnection"
	private const val STEP_CheckingTmsPingTime = "CheckingTmsPingTime"
	private const val STEP_TestComplete = "TestComplete"
}
