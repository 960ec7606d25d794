/*
 * Holds search results as groups, each with an optional name and an ordered list of journeys, plus
 * optional announcements. All three classes define field-by-field equality and 31-based hashing,
 * so comparing two plans compares every nested group, journey and announcement.
 */
package app.journey.model

public class Plan(
  public val groups: List<Group>,
  public val announcements: List<Announcement>?,
) {
  public class Group(
    public val name: String?,
    public val journeys: List<Journey>,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Group) return false
      if (name != other.name) return false
      // List equality is ordered and element-wise, relying on Journey.equals for each pair.
      if (journeys != other.journeys) return false

      return true
    }

    override fun hashCode(): Int {
      // name is nullable; Kotlin's hashCode on a null receiver yields 0.
      var result = name.hashCode()
      result = 31 * result + journeys.hashCode()
      return result
    }

    override fun toString(): String = "Group(" +
      "name=$name, " +
      "journeys=$journeys" +
      ")"
  }

  public class Announcement(
    public val priority: Priority,
    public val title: String,
    public val body: String?,
  ) {
    /**
     * Declared order gives High the smallest ordinal and Low the largest.
     */
    public enum class Priority {
      High,
      Medium,
      Low,
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Announcement) return false
      if (priority != other.priority) return false
      if (title != other.title) return false
      if (body != other.body) return false

      return true
    }

    override fun hashCode(): Int {
      var result = priority.hashCode()
      result = 31 * result + title.hashCode()
      // A missing body contributes 0 to the hash.
      result = 31 * result + (body?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Announcement(" +
      "priority=$priority, " +
      "title=$title, " +
      "body=$body" +
      ")"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Plan) return false
    if (groups != other.groups) return false
    if (announcements != other.announcements) return false

    return true
  }

  override fun hashCode(): Int {
    var result = groups.hashCode()
    // A null list adds 0 while an empty list adds 1, and equals also keeps null and empty apart.
    result = 31 * result + (announcements?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "Plan(" +
    "groups=$groups, " +
    "announcements=$announcements" +
    ")"
}
