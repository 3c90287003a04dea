/*
 * Mutable holder for one share's title, text, url and bmp strings.
 */
package com.alnoren.step.bird.sharesdk

data class ShareModel(var title: String,var text: String,var url: String,var bmp: String)
