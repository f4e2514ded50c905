/*
 * Value record of a portal id, name, coordinates, count and nullable extras.
 */
package app.ui2

data class KeyInfo(val portal_id:Int, val name:String, val lat:Double, val lon:Double, val count:Int, val faction:String?, val level:Int?, val photo_url:String?=null, val test:Boolean=false, val links:Int?=null, val fields:Int?=null, val glow:Double?=null)
