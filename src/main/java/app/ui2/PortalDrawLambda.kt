/*
 * Packs many small callbacks into one function object whose kind selects the behavior: list keys,
 * semantics setters, Compose draw blocks, graphics-layer tweaks and Android Canvas badge painters.
 * Each branch casts the untyped argument to its own expected type, so a kind paired with the wrong
 * argument throws ClassCastException; unlisted kinds return Unit.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

class PortalDrawLambda(@JvmField val kind:Int):(Any?)->Any?{
override fun invoke(p1:Any?):Any?{when(kind){
// A card yields "c" plus its id, an empty slot "e" plus the pass, so pass 2 with no card gives
// "e2".
0->{val(drawPass,batch)=p1 as Pair<Int,InsertCard?>;return if(batch!=null)"c"+batch.id else "e" + drawPass}
1->{val(drawPass,e)=p1 as Pair<Int,InsertCard?>;return if(e!=null)"card" else "empty"}
2->return e0.b_2(y2.z_2.h(e0.t_2.b))
3->{val semantics=p1 as SemanticsPropertyReceiver;semantics.heading();return Unit}
4->return EffectDisposer(3)
5->return Unit
6,7,8,9->{val semantics=p1 as SemanticsPropertyReceiver;semantics.heading();return Unit}
// Five hairlines at 0.18, 0.34, 0.50, 0.66 and 0.82 of the height, each bending 4dp up, then 6dp
// down, and ending 3dp below its start.
10->{val draw=p1 as DrawScope;for(index in 0 until 5){val y=(index * 0.16f + 0.18f) * draw.size.height;val path=androidx.compose.ui.graphics.Path();path.moveTo(0f, y);path.cubicTo(draw.size.width*0.30f, y-with(draw) { 4f.dp.toPx() }, draw.size.width*0.70f, y+with(draw) { 6f.dp.toPx() }, draw.size.width, y+with(draw) { 3f.dp.toPx() });draw.drawPath(path, androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.12f), style = Stroke(with(draw) { 1f.dp.toPx() }))};return Unit}
// Rows start at 3dp and repeat every 3dp; the 6dp stripe and the 1dp dark band under it are drawn
// afterwards, so they cover the top rows.
11->{val draw=p1 as DrawScope;val cell=3f;run{var y=with(draw) { cell.dp.toPx() };while(y<draw.size.height){draw.drawLine(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.06f), Offset(0f, y), Offset(draw.size.width, y+with(draw) { 0.5f.dp.toPx() }), with(draw) { 0.6f.dp.toPx() });y+=with(draw) { cell.dp.toPx() }}};val height=with(draw) { 6f.dp.toPx() };draw.drawRect(ThemeColors.stripe.copy(alpha = 0.90f), size = Size(draw.size.width, height));draw.drawRect(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.35f), Offset(0f, height), Size(draw.size.width, with(draw) { 1f.dp.toPx() }));return Unit}
12->{val draw=p1 as DrawScope;draw.drawPath(framePath(l5.d_2.e(0L,draw.size),with(draw) { 2.2f.dp.toPx() },with(draw) { 6f.dp.toPx() }), ThemeColors.fill);return Unit}
13->return Unit
14->{val layer=p1 as GraphicsLayerScope;layer.rotationZ = -6f;return Unit}
// The inset is the 1.5dp line plus 0.6dp, which is 2.1dp per side, so each dimension shrinks by
// 4.2dp.
15->{val draw=p1 as DrawScope;val line=with(draw) { 1.5f.dp.toPx() };draw.drawRect(ThemeColors.getBorderColor(), Offset(line+with(draw) { 0.6f.dp.toPx() }, line+with(draw) { 0.6f.dp.toPx() }), Size(draw.size.width-2*(line+with(draw) { 0.6f.dp.toPx() }), draw.size.height-2*(line+with(draw) { 0.6f.dp.toPx() })), style = Stroke(with(draw) { 1.2f.dp.toPx() }));return Unit}
// True for every string except exactly "nonce".
16->{return p1 as String!="nonce"}
17->return Unit
18->{val semantics=p1 as SemanticsPropertyReceiver;semantics.contentDescription = Messages.localize("Degress, загрузка","Degress, loading");return Unit}
19->{val layer=p1 as GraphicsLayerScope;layer.g(1);return Unit}
20->return null
21->{val it=p1 as PointF;return it}
// Content must be drawn first, since DstIn keeps it only where the gradient is opaque: alpha ramps
// in over the top 28% and fades out after 72%.
22->{val draw=p1 as ContentDrawScope;draw.drawContent();draw.drawRect(Brush.verticalGradient(*arrayOf(Pair(0.0f,androidx.compose.ui.graphics.Color.Transparent),Pair(0.28f,androidx.compose.ui.graphics.Color.Black),Pair(0.72f,androidx.compose.ui.graphics.Color.Black),Pair(1f,androidx.compose.ui.graphics.Color.Transparent))), blendMode = BlendMode.DstIn);return Unit}
23->{val state=p1 as ToggleState;return if(state.enabled)0 else 1}
24->{val it=p1 as Long;return it}
// Fill and stroke share one circle with centre (8,8) and radius 7.25, and the glyph is centred
// there too.
25->{val canvas=p1 as Canvas;canvas.drawOval(BadgeDrawer.circleBounds(8f,8f,7.25f),BadgeDrawer.paint(Color.argb(235,10,12,18),true,1f));canvas.drawOval(BadgeDrawer.circleBounds(8f,8f,7.25f),BadgeDrawer.paint(BadgeDrawer.defaultColor(),false,1.5f));BadgeDrawer.drawOutlinedText(canvas,"✱",10f,BadgeDrawer.defaultColor(),0f,8f,8f);return Unit}
26->{val canvas=p1 as Canvas;BadgeDrawer.drawRadialGradient(canvas,13f,13f,13f,intArrayOf(BadgeDrawer.defaultColor().withAlphaValue(0.9),BadgeDrawer.defaultColor().withAlphaValue(0.75),BadgeDrawer.defaultColor().withAlphaValue(0.12),BadgeDrawer.defaultColor().withAlphaValue(0.04),BadgeDrawer.defaultColor().withAlphaValue(0.0)),floatArrayOf(0f,0.24f,0.34f,0.6f,1f));return Unit}
// The rect's centre is (15, 6.5), where the label sits; border and text share one accent read.
27->{val canvas=p1 as Canvas;val accent=Theme.currentPalette().accent.toArgb();val rect=RectF(0.5f,0.5f,29.5f,12.5f);canvas.drawRect(rect,BadgeDrawer.paint(Color.argb(230,10,12,18),true,1f));canvas.drawRect(rect,BadgeDrawer.paint(accent,false,1f));BadgeDrawer.drawOutlinedText(canvas,Messages.localize("ТЕСТ","TEST"),8f,accent,0f,15f,6.5f);return Unit}
// The wedge runs from -115.78° for 51.57°, so it is centred near -90°, straight up on a canvas;
// save and restore confine the clip to this gradient.
28->{val canvas=p1 as Canvas;val clip=Path().apply{moveTo(52f,52f);arcTo(BadgeDrawer.circleBounds(52f,52f,52f),-115.78f,51.57f,false);close()};canvas.save();canvas.clipPath(clip);BadgeDrawer.drawRadialGradient(canvas,52f,52f,52f,intArrayOf(BadgeDrawer.defaultColor().withAlphaValue(0.60),BadgeDrawer.defaultColor().withAlphaValue(0.0)),floatArrayOf(0f,1f));canvas.restore();return Unit}
else->return Unit
}}
}
