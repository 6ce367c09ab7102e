/*
 * Full-screen image viewer that reads an OpenImageExtra from the launching intent's "extra" key,
 * shows its Uri in an ImageView and supports pinch zoom. If the extra is missing, the image is
 * hidden and a toast is shown. Touches that reach the activity go to a ScaleGestureDetector. Its
 * listener multiplies a running scale factor and applies it to the image on both axes. The back
 * view finishes the activity.
 */
package com.common

import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.common.Extensions.showToast
import com.tech.humanperitus.R

class OpenImageFileActivity : AppCompatActivity() {

    /**
     * Cumulative zoom that starts at 1; for example, pinches of 1.5 and then 2.0 give 3.0.
     */
    var mScaleFactor:Float = 1.0f
    private var extra: OpenImageExtra?=null
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_image_file)
        extra = intent.getParcelableExtra("extra")

        if(extra!=null){
            try {
                val iimagView = findViewById<ImageView>(R.id.open_image_file_image_view)
                iimagView.setImageURI(extra!!.imageUri)
            }catch (e:Exception){
                showToast("Could not open image")
            }

        }else{
            val iimagView = findViewById<ImageView>(R.id.open_image_file_image_view)
            iimagView.visibility = View.GONE

            showToast("Could not open image")
        }
        mScaleGestureDetector = ScaleGestureDetector(this, ScaleListener())

        findViewById<ImageView>(R.id.open_file_image_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector is set in onCreate, so the !! holds for any touch after creation.
        return mScaleGestureDetector!!.onTouchEvent(event)
    }
    private  inner class ScaleListener :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            mScaleFactor *= scaleGestureDetector.scaleFactor
            findViewById<ImageView>(R.id.open_image_file_image_view)?.scaleX  = mScaleFactor
            findViewById<ImageView>(R.id.open_image_file_image_view)?.scaleY  = mScaleFactor

            return true
        }
    }

}
