/*
 * Holds one feed entry: id, plain text, color and optional player, rich-text and portal
 * references. Equality and hashing are by value over all seven fields.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString

class FeedItem(
    val id: String,
    val text: String,
    val color: Color,
    val player: PlayerRef?,
    val rich: AnnotatedString?,
    val portal: PortalRef?,
    val target: PortalRef?,
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FeedItem -> false
        else -> {
            // id and text are checked first, and the remaining five fields must then all match as
            // well; null references are equal only to null.
            if (this.id != other.id || this.text != other.text) false else
            this.color == other.color && this.player == other.player &&
                this.rich == other.rich &&
                this.portal == other.portal &&
                this.target == other.target
        }
    }
    /**
     * Combines the same seven fields that equals uses with multiplier 31, counting null as 0, so
     * equal items always hash equally.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = result * 31 + this.text.hashCode()
        result = result * 31 + this.color.hashCode()
        result = result * 31 + (this.player?.hashCode() ?: 0)
        result = result * 31 + (this.rich?.hashCode() ?: 0)
        result = result * 31 + (this.portal?.hashCode() ?: 0)
        return result * 31 + (this.target?.hashCode() ?: 0)
    }
    override fun toString(): String {
        return "FeedItem(id=$id, text=$text, color=$color, player=$player, rich=$rich, portal=$portal, target=$target)"
    }

}
