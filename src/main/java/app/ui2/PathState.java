/*
 * Mutable holder of two offsets, an active flag and three coroutine jobs, with no behaviour.
 */
package app.ui2;

import androidx.compose.ui.geometry.Offset;
import kotlinx.coroutines.Job;

public final class PathState {
    public Offset startLayer;
    public Offset endLayer;
    public boolean active;
    public Job startPoint;
    public Job endPoint;
    public Job midPoint;
}
