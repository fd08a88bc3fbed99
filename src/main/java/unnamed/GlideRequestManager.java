package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * A request manager whose requests are {@link GlideRequestBuilder} instances and whose
 * request options are always {@link RequestOptionsWrapper} instances.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GlideRequestManager extends RequestManager {


    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Appends to the shared default listener list and returns this for chaining.
    @Override
    public RequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        defaultRequestListeners.add(listener);
        return this;
    }

    // Every typed request is built as a GlideRequestBuilder, which is what the casts in the
    // methods below depend on.
    @Override
    @NonNull
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // Adds the bitmap decode option to the new builder.
        return (GlideRequestBuilder<Bitmap>) as(Bitmap.class).apply(RequestManager.DECODE_TYPE_BITMAP);
    }

    @Override
    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    // The file, null included, goes to load as given.
    @NonNull
    public GlideRequestBuilder<Drawable> loadFromFile(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(file);
    }

    @Override
    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) ((GlideRequestBuilder<Drawable>) asDrawable()).load(model);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // Stored options are always wrapper instances. A plain RequestOptions is first applied
        // onto a new wrapper.
        if (options instanceof RequestOptionsWrapper) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new RequestOptionsWrapper().apply(options));
        }
    }
}
