package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

/**
 * Each kind expects its own argument type and throws ClassCastException on another; unknown kinds
 * return Unit.
 */
class PortalDrawLambda(@JvmField val kind:Int):(Any?)->Any?{
override fun invoke(p1:Any?):Any?{when(kind){
// A non-null batch yields a key from its id; otherwise the key is built from the draw pass.
0->{val(drawPass,batch)=p1 as Pair<Int,InsertCard?>;return if(batch!=null)"c"+batch.id else androidx.fragment.app.B0_2.j("e",drawPass)}
1->{val(drawPass,e)=p1 as Pair<Int,InsertCard?>;return if(e!=null)"card" else "empty"}
2->return e0.b_2(y2.z_2.h(e0.t_2.b))
3->{val semantics=p1 as j1.k_2;j1.t_2.d(semantics);return Unit}
4->return EffectDisposer(3)
5->return Unit
6,7,8,9->{val semantics=p1 as j1.k_2;j1.t_2.d(semantics);return Unit}
10->{val draw=p1 as N0.d_2;for(index in 0 until 5){val y=B.d_2.w(index,0.16f,0.18f,K0.f_2.c(draw.d()));val path=L0.s_2.h();path.h(0f,y);path.e(K0.f_2.e(draw.d())*0.30f,y-draw.z(4f),K0.f_2.e(draw.d())*0.70f,y+draw.z(6f),K0.f_2.e(draw.d()),y+draw.z(3f));N0.d_2.G(draw,path,L0.x.c(0.12f,L0.x.b),0f,N0.g_2(draw.z(1f),0f,0,0,null,30),52)};return Unit}
// Stripes repeat every three scaled units down to the height, then a six-unit band and one-unit
// rule are drawn on top.
11->{val draw=p1 as N0.d_2;val cell=3f;run{var y=draw.z(cell);while(y<K0.f_2.c(draw.d())){N0.d_2.B0(draw,L0.x.c(0.06f,L0.x.d),a.a_2.d(0f,y),a.a_2.d(K0.f_2.e(draw.d()),y+draw.z(0.5f)),draw.z(0.6f),496);y+=draw.z(cell)}};val height=draw.z(6f);N0.d_2.K(draw,L0.x.c(0.90f,ThemeColors.stripe),0L,q3.a_2.d(K0.f_2.e(draw.d()),height),0f,null,122);N0.d_2.K(draw,L0.x.c(0.35f,L0.x.b),a.a_2.d(0f,height),q3.a_2.d(K0.f_2.e(draw.d()),draw.z(1f)),0f,null,120);return Unit}
12->{val draw=p1 as N0.d_2;N0.d_2.G(draw,framePath(l5.d_2.e(0L,draw.d()),draw.z(2.2f),draw.z(6f)),ThemeColors.fill,0f,null,60);return Unit}
13->return Unit
14->{val layer=p1 as L0.S_2;layer.l(-6f);return Unit}
// The inset (line plus 0.6, scaled) is taken off both sides, so the rectangle stays centred.
15->{val draw=p1 as N0.d_2;val line=draw.z(1.5f);N0.d_2.K(draw,ThemeColors.border,a.a_2.d(line+draw.z(0.6f),line+draw.z(0.6f)),q3.a_2.d(K0.f_2.e(draw.d())-2*(line+draw.z(0.6f)),K0.f_2.c(draw.d())-2*(line+draw.z(0.6f))),0f,N0.g_2(draw.z(1.2f),0f,0,0,null,30),104);return Unit}
// Any string except "nonce" passes.
16->{return p1 as String!="nonce"}
17->return Unit
18->{val semantics=p1 as j1.k_2;j1.t_2.f(semantics,Messages.localize("Degress, загрузка","Degress, loading"));return Unit}
19->{val layer=p1 as L0.S_2;layer.g(1);return Unit}
20->return null
21->{val it=p1 as PointF;return it}
22->{val draw=p1 as c1.G_2;draw.a();N0.d_2.F(draw,b4.b_2.u(arrayOf(Pair(0.0f,L0.x(L0.x.g)),Pair(0.28f,L0.x(L0.x.b)),Pair(0.72f,L0.x(L0.x.b)),Pair(1f,L0.x(L0.x.g))),0f,0f,14),0L,0L,0f,null,6,62);return Unit}
23->{val state=p1 as ToggleState;return if(state.enabled)0 else 1}
24->{val it=p1 as Long;return it}
// Fill first, then a 1.5 stroke on the same bounds so the ring sits over the fill.
25->{val canvas=p1 as Canvas;canvas.drawOval(BadgeDrawer.circleBounds(8f,8f,7.25f),BadgeDrawer.paint(Color.argb(235,10,12,18),true,1f));canvas.drawOval(BadgeDrawer.circleBounds(8f,8f,7.25f),BadgeDrawer.paint(BadgeDrawer.defaultColor(),false,1.5f));BadgeDrawer.drawOutlinedText(canvas,"✱",10f,BadgeDrawer.defaultColor(),0f,8f,8f);return Unit}
26->{val canvas=p1 as Canvas;BadgeDrawer.drawRadialGradient(canvas,13f,13f,13f,intArrayOf(BadgeDrawer.defaultColor().withAlphaValue(0.9),BadgeDrawer.defaultColor().withAlphaValue(0.75),BadgeDrawer.defaultColor().withAlphaValue(0.12),BadgeDrawer.defaultColor().withAlphaValue(0.04),BadgeDrawer.defaultColor().withAlphaValue(0.0)),floatArrayOf(0f,0.24f,0.34f,0.6f,1f));return Unit}
27->{val canvas=p1 as Canvas;val accent=L0.s_2.x(Theme.currentPalette().accent);val rect=RectF(0.5f,0.5f,29.5f,12.5f);canvas.drawRect(rect,BadgeDrawer.paint(Color.argb(230,10,12,18),true,1f));canvas.drawRect(rect,BadgeDrawer.paint(accent,false,1f));BadgeDrawer.drawOutlinedText(canvas,Messages.localize("ТЕСТ","TEST"),8f,accent,0f,15f,6.5f);return Unit}
// The arc runs from -115.78 to -64.21 degrees, centred on -90 (straight up); save/restore keeps
// the clip from leaking into later draws.
28->{val canvas=p1 as Canvas;val clip=Path().apply{moveTo(52f,52f);arcTo(BadgeDrawer.circleBounds(52f,52f,52f),-115.78f,51.57f,false);close()};canvas.save();canvas.clipPath(clip);BadgeDrawer.drawRadialGradient(canvas,52f,52f,52f,intArrayOf(BadgeDrawer.defaultColor().withAlphaValue(0.60),BadgeDrawer.defaultColor().withAlphaValue(0.0)),floatArrayOf(0f,1f));canvas.restore();return Unit}
else->return Unit
}}
}
