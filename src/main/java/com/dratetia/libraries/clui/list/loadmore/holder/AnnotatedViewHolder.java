/*
 * Fills annotated view fields of a ViewHolder subclass by reflection while the holder is built,
 * looking each view up inside itemView.
 */
package com.dratetia.libraries.clui.list.loadmore.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.libraries.clui.annotation.ViewId;

import java.lang.reflect.Field;

public class AnnotatedViewHolder extends RecyclerView.ViewHolder {

    public AnnotatedViewHolder(final View itemView) {
        super(itemView);

        // Walks from the runtime class up to, but not including, RecyclerView.ViewHolder, so
        // fields declared at every subclass level are filled.
        Class<?> viewClass = getClass();
        while (viewClass != RecyclerView.ViewHolder.class) {
            for (final Field field : viewClass.getDeclaredFields()) {
                field.setAccessible(true);

                final int resourceId;
                // ViewId takes precedence over ResourceId. A field with neither annotation, or
                // with skip set, is left alone.
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    ResourceId rid = field.getAnnotation(ResourceId.class);
                    if (rid == null || rid.skip()) {
                        continue;
                    }
                    // getIdentifier resolves the name and type in the app's package at runtime and
                    // returns 0 when nothing matches; the field is then left untouched.
                    resourceId = itemView.getResources().getIdentifier(rid.name(), rid.defType(), itemView.getContext().getPackageName());
                } else if (!viewId.skip()) {
                    resourceId = viewId.id();
                } else {
                    continue;
                }

                if (resourceId != 0) {
                    try {
                        Object result;
                        result = itemView.findViewById(resourceId);
                        // This runs inside the base constructor, before subclass field
                        // initializers, so a field with its own initializer is overwritten
                        // afterwards. A view that is not found sets null, and a type mismatch
                        // surfaces as the RuntimeException below.
                        field.set(this, result);
                    } catch (Exception ex) {
                        throw new RuntimeException("Could not set view (" + resourceId + "" + field, ex);
                    }
                }
            }

            viewClass = viewClass.getSuperclass();
        }
    }

}
