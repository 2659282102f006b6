package okhttp3.internal.http2

import androidx.work.`NetworkType$EnumUnboxingLocalUtility`

import com.google.android.gms.internal.ads.zzgjx
import com.google.android.gms.internal.ads.zzgkz
import com.google.android.gms.internal.cast.zztg
import com.google.android.gms.internal.cast.zzvj

import kotlin.jvm.internal.Intrinsics

/**
 * Left out of the build: the library members that R8 merged into ErrorCode$EnumUnboxingLocalUtility
 * (okhttp's ErrorCode.httpCode table, play-services helpers, Kotlin's null-parameter exception).
 * Nothing in the app calls them, and they use library internals. The app's enum helpers stay in
 * ErrorCode$EnumUnboxingLocalUtility.kt.
 */
object `ErrorCode$EnumUnboxingLocalUtility` {
	@JvmStatic
	fun getHttpCode(i: Int): Int = when (i) {
		1 -> {
			0
		}

		2 -> {
			1
		}

		3 -> {
			2
		}

		4 -> {
			3
		}

		5 -> {
			7
		}

		6 -> {
			8
		}

		7 -> {
			9
		}

		8 -> {
			10
		}

		9 -> {
			11
		}

		10 -> {
			12
		}

		11 -> {
			13
		}

		else -> throw NullPointerException()
	}

	@JvmStatic
	fun m(value: zzgkz?) {
		if (value != null) {
			throw ClassCastException()
		}
	}

	@JvmStatic
	fun m(value: zzvj?) {
		if (value != null) {
			throw ClassCastException()
		}
	}

	@JvmStatic
	fun m(value: Any?) {
		throw ClassCastException()
	}

	@JvmStatic
	fun m(i: Int, i1: Int, i2: Int): Int {
		// Plain Int addition, so a large sum wraps around without an error.
		return zztg.zzz(i) + i1 + i2
	}

	@JvmStatic
	fun m(i: Int, i1: Int, i2: Int, i3: Int): Int {
		return zzgjx.zzE(i) + i1 + i2 + i3
	}

	// Throws the Kotlin null-parameter exception, naming the first caller outside Intrinsics.
	@JvmStatic
	fun `m$1`(index: Int, paramName: String?) {
		if (index == 0) {
			val element = Thread.currentThread().stackTrace.let {
				// Without an Intrinsics frame on the stack, this helper's own frames are skipped instead.
				val name = Intrinsics::class.java.name.takeIf { n -> it.any { e -> e.className == n } }
					?: javaClass.name
				var index = 0

				// First skip the frames above Intrinsics (getStackTrace and this method), then
				// skip every consecutive Intrinsics frame. The frame left is the caller whose
				// parameter was null.
				while (it[index].className != name) {
					index++
				}
				while (it[index].className == name) {
					index++
				}
				return@let it[index]
			}

			val exception = NullPointerException(
				`NetworkType$EnumUnboxingLocalUtility`.m(
					"Parameter specified as non-null is null: method ",
					element.className,
					".",
					element.methodName,
					", parameter "
				).append(paramName).toString()
			)
			// Strips the Intrinsics frames from the trace so it starts at the offending caller,
			// not inside the null check.
			Intrinsics.sanitizeStackTrace(exception, Intrinsics::class.java.name)
			throw exception
		}
	}
}
