/*
 * Represents an app version as one Long code packed from a semantic version string, and unpacks it
 * again for display and comparison. parseVersionCode adds major × 1,000,000, minor × 10,000 and
 * patch × 1,000 to a pre-release order from parsePreReleaseOrder. The extract functions and
 * ReleaseType.fromVersionCode read those fields back by digit position, and the lazy properties
 * cache the results. Comparisons use the unpacked fields, while equality and hashing use the code
 * together with rawVersionName, the two values carried through a Parcel.
 */
package app.ui6

import android.os.Parcel
import android.os.Parcelable

class MobilityAppVersion(
  val versionCode: Long,
  val rawVersionName: String? = null,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MobilityAppVersion> = VersionCreator()

    private val VERSION_PATTERN = Regex("""^(v)?(0|[1-9]\d*)\.(0|[1-9]\d*)\.(0|[1-9]\d*)(?:-((?:0|[1-9]\d*|\d*[a-zA-Z-][0-9a-zA-Z-]*)(?:\.(?:0|[1-9]\d*|\d*[a-zA-Z-][0-9a-zA-Z-]*))*))?(?:\+([0-9a-zA-Z-]+(?:\.[0-9a-zA-Z-]+)*))?$""")

    fun parse(semVersion: String): MobilityAppVersion {
      // Only the code is kept and rawVersionName stays null, so the result is not equal to an
      // instance built with the same code and a name.
      val vc = parseVersionCode(semVersion)
      return MobilityAppVersion(vc)
    }

    /*
     * Parses a semantic version into a version code.
     */
    fun parseVersionCode(semVersion: String): Long {
      return VERSION_PATTERN.matchEntire(semVersion)?.let { result ->
        val (_, mjr, mnr, ptch, prerleaseType, buildMeta) = result.destructured
        // Example: 1.2.3-beta03 gives 1_000_000 + 20_000 + 3_000 + 103 = 1_023_103, and 1.2.3
        // gives 1_023_900.
        val major: Int = mjr.toInt()
        val minor: Int = mnr.toInt()
        val patch: Int = ptch.toInt()
        // The code has one digit for the patch: 1.2.10 would read back as 1.3.0.
        require(patch < 10) { "$semVersion has a patch above 9, which a version code cannot hold" }
        /* NOTE order matters!  Alpha must be sorted less than beta which must be sorted less than rc */
        val revision = parsePreReleaseOrder(prerleaseType)
        (major * 1_000_000L) + (minor * 10_000) + (patch * 1000) + revision
      } ?: throw IllegalArgumentException("$semVersion is not a semantic version!")
    }


    fun parsePreReleaseOrder(preReleaseType: String?): Int {
      // A null or blank pre-release counts as a final release, 900, which sorts above every alpha,
      // beta or rc value (at most 299).
      val inc = preReleaseType?.takeUnless { it.isBlank() }?.let {
        // Only alpha, beta, rc or RC followed by one or two digits is accepted, and anything else
        // throws; groupValues starts with the whole match, so prefix holds the label and numberStr
        // the digits.
        val version = Regex("^((alpha|beta|rc|RC)([0-9]{1,2}))$").matchEntire(it)?.let { result ->
          val (_, label, prefix, numberStr) = result.groupValues
          // parse the trailing 01 digits to double digit version int
          prefix to numberStr.toInt()
        } ?: throw IllegalArgumentException("\"${preReleaseType}\" is not a valid pre-release name.")
        val suffix = version.first
        val value = version.second
        // Example: beta03 gives 3 + 100 = 103, and rc12 gives 212.
        val minor = when (suffix) {
          "alpha" -> 0
          "beta" -> 100
          "RC", "rc" -> 200
          else -> 0
        }
        value + minor
      } ?: 900
      return inc
    }
  }


  /*
   * A simple human readable version of the version name like 0.0.1-alpha01
   */
  private val fullName by lazy { computeName() }

  val major by lazy { computeMajor() }

  val minor by lazy { computeMinor() }

  val patch by lazy { computePatch() }

  val releaseType by lazy { computeReleaseType() }

  private fun computeName(): String {
    // The pre-release number is zero-padded to two digits, so code 1_023_103 renders as
    // 1.2.3-beta03 and 1_023_900 as 1.2.3.
    val suffix = when (releaseType) {
      is ReleaseType.Alpha -> "-alpha" + String.format("%02d", releaseType.getVersion())
      is ReleaseType.Beta -> "-beta" + String.format("%02d", releaseType.getVersion())
      is ReleaseType.Rc -> "-rc" + String.format("%02d", releaseType.getVersion())
      ReleaseType.Release -> ""
    }
    return "$major.$minor.$patch$suffix"
  }

  private fun computeMajor(): Int = extractMajor(versionCode)

  private fun computeMinor(): Int = extractMinor(versionCode)

  private fun computePatch(): Int = extractPatch(versionCode)

  private fun computeReleaseType(): ReleaseType {
    return ReleaseType.fromVersionCode(versionCode)
  }


  fun extractMajor(versionCode: Long): Int {
    // Digits from the millions place up to below ten billion form the major: for 1_023_103,
    // (1_023_103 − 23_103) / 1_000_000 = 1.
    return ((versionCode % 10_000_000_000 - versionCode % 1_000_000) / 1_000_000).toInt()
  }

  fun extractMinor(versionCode: Long): Int {
    // For 1_023_103: (23_103 − 3_103) / 10_000 = 2.
    return ((versionCode % 1_000_000 - versionCode % 10_000) / 10_000).toInt()
  }

  fun extractPatch(versionCode: Long): Int {
    // For 1_023_103: (3_103 − 103) / 1_000 = 3.
    return ((versionCode % 10_000 - versionCode % 1_000) / 1_000).toInt()
  }

  sealed class ReleaseType(val importance: Int, private val version: Int) {
    companion object Factory {
      fun fromVersionCode(versionCode: Long): ReleaseType {
        // The hundreds digit of the last three places picks the type and the last two digits give
        // its number: 103 yields Beta(3), while 900 yields Release.
        val patchAndReleaseTypeDigits = versionCode % 1000
        val versionDigits = (versionCode % 100).toInt()
        return when (extractHundredsDigit(patchAndReleaseTypeDigits)) {
          0 -> Alpha(versionDigits)
          1 -> Beta(versionDigits)
          2 -> Rc(versionDigits)
          else -> Release
        }
      }

      fun extractHundredsDigit(value: Long): Int {
        return ((value % 1000 - value % 100) / 100).toInt()
      }
    }

    open fun getVersion(): Int {
      return version
    }

    fun isSameType(other: ReleaseType): Boolean {
      return importance == other.importance && getVersion() == other.getVersion()
    }

    fun isNewerThan(other: ReleaseType): Boolean {
      // Rc beats Beta, and Release (importance 9) beats any pre-release; within one type the
      // higher number wins, so Beta(4) is newer than Beta(3).
      return importance > other.importance ||
          (importance >= other.importance && importance == other.importance && getVersion() > other.getVersion())
    }

    data class Alpha(private val version: Int) : ReleaseType(0, version)
    data class Beta(private val version: Int) : ReleaseType(1, version)
    data class Rc(private val version: Int) : ReleaseType(2, version)
    object Release : ReleaseType(9, 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MobilityAppVersion) return false

    if (versionCode != other.versionCode) return false
    if (rawVersionName != other.rawVersionName) return false

    return true
  }

  /**
   * With ignoreVersionType true only major, minor and patch are compared, so 1.2.3-alpha01 matches
   * 1.2.3.
   */
  fun isSameCoreVersion(other: MobilityAppVersion, ignoreVersionType: Boolean): Boolean {
    return major == other.major
        && minor == other.minor
        && patch == other.patch
        && (ignoreVersionType || releaseType.isSameType(other.releaseType))
  }

  fun isNewerThan(other: MobilityAppVersion, ignoreVersionType: Boolean): Boolean {
    // Major, then minor, then patch decide; only on a full tie does the release type count, and
    // with ignoreVersionType true such a tie returns true.
    return major > other.major
        || (major == other.major
        && (minor > other.minor
        || ( minor == other.minor
        && (patch > other.patch
        ||  (patch == other.patch
        && (ignoreVersionType || releaseType.isNewerThan(other.releaseType))
        )
      )
    )))
  }

  /**
   * By default release types are compared too, so 1.2.3-rc01 is not same-or-newer than 1.2.3.
   */
  fun isSameOrNewerThan(other: MobilityAppVersion, ignoreVersionType: Boolean = false): Boolean {
    return isSameCoreVersion(other, ignoreVersionType) || isNewerThan(other, ignoreVersionType)
  }

  override fun hashCode(): Int {
    var result = versionCode.hashCode()
    result = 31 * result + (rawVersionName?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "MobilityAppVersion(versionCode=$versionCode, rawVersionName=$rawVersionName)"
  }


  class VersionCreator : Parcelable.Creator<MobilityAppVersion> {
    override fun createFromParcel(parcel: Parcel): MobilityAppVersion {
      // Reads the long and then the string, the same order in which writeToParcel writes them.
      return MobilityAppVersion(parcel.readLong(), parcel.readString())
    }

    override fun newArray(size: Int): Array<MobilityAppVersion?> {
      return arrayOfNulls(size)
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(versionCode)
    dest.writeString(rawVersionName)
  }
}
