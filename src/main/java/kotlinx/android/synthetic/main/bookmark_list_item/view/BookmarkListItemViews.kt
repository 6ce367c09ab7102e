package kotlinx.android.synthetic.main.bookmark_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tech.humanperitus.R

/*
 * The views of layout bookmark_list_item by id, as kotlin-android-extensions (Gradle only) would
 * provide them for BookmarkItemViewHolder.
 */

val View.tvHeader: TextView get() = findViewById<TextView>(R.id.tvHeader)!!

val View.image_draw_per: ImageView get() = findViewById<ImageView>(R.id.image_draw_per)!!

val View.status: TextView get() = findViewById<TextView>(R.id.status)!!

val View.bookmark: TextView get() = findViewById<TextView>(R.id.bookmark)!!

val View.main_layout: View get() = findViewById<View>(R.id.main_layout)!!
