/*
 * Wraps Glide requests that load images into ImageViews, plus factories for the RequestOptions
 * they apply. The URL loaders cache the transformed result on disk, while the thumbnail loader
 * caches both source and result; the optional-options loaders fall back to
 * getVideoCoverCornerOption. loadImageGif plays a GIF resource once and bypasses the memory cache.
 * No state is kept, and each call builds a fresh request.
 */
package com.welvovel.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.welvovel.base.BaseApp
import com.welvovel.base.R

object GlideUtil {
    fun loadImage(context: Context, url: String?, imageView: ImageView, options: RequestOptions? = null) {
        // A null or empty URL returns at once, so the view keeps whatever it showed before.
        if (url.isNullOrEmpty()) return
        if (options != null) {
            Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(options)
                .into(imageView)
        } else {
            Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView)
        }
    }

    /**
     * thumbnail(0.5f) first shows the same image at half size while the full one loads, and ALL
     * caches both the source data and the transformed result on disk.
     */
    fun loadThumbImage(context: Context, url: String?, imageView: ImageView, options: RequestOptions = getVideoCoverCornerOption()) {
        if (url.isNullOrEmpty()) return
        Glide.with(context).load(url)
            .thumbnail(0.5f)
            .diskCacheStrategy(DiskCacheStrategy.ALL) // 本地缓存图片
            .apply(options)
            .into(imageView)
    }

    fun getRoundAvatarOption(): RequestOptions {
        // Crops the image to a circle and uses the default avatar as both placeholder and error
        // image.
        return RequestOptions.bitmapTransform(CircleCrop()).error(R.mipmap.ic_default_avator).placeholder(R.mipmap.ic_default_avator)
    }

    fun getVideoCoverCornerOption(): RequestOptions {
        // The later transform call overrides the RoundedCorners(2) from bitmapTransform, so the
        // effect is a center crop followed by 2 dp corners in pixels; at density 3 that is 6 px.
        return RequestOptions.bitmapTransform(RoundedCorners(2))
            .transform(
                CenterCrop(),
                RoundedCorners(dpToPx(BaseApp.getInstance(), 2f).toInt())
            )
            .error(R.mipmap.img_cover)
            .placeholder(R.mipmap.img_cover)
    }

    fun loadImage(
        view: View,
        url: String?,
        imageView: ImageView,
        options: RequestOptions = getVideoCoverCornerOption()
    ) {
        // Unlike the Context overload there is no empty check, so a null or empty url goes to
        // Glide as is; Glide.with(view) ties the request to whatever hosts the view.
        Glide.with(view).load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .apply(options)
            .into(imageView)
    }

    @SuppressLint("CheckResult")
    fun loadImageGif(context: Context, id: Int, imageView: ImageView, img_cover: Int = R.mipmap.img_cover) {
        // Skipping the memory cache means a cached drawable is never reused for this resource, and
        // img_cover shows until decoding finishes.
        val options = RequestOptions().skipMemoryCache(true).placeholder(img_cover)
        Glide.with(context).load(id)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // setLoopCount(1) makes an animated GIF play once; other drawables pass
                    // through unchanged.
                    if (resource is GifDrawable) {
                        resource.setLoopCount(1)
                    }
                    // Returning false lets Glide go on to set the resource on the target.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide's default behaviour.
                    return false
                }

            })
            .into(imageView)
    }
}
