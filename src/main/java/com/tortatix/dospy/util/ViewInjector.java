/*
 * Fills fields annotated with LayoutId with views found by id inside a given view. It can also
 * inflate the layout named by a LayoutId on the object's own class. injectActivity and inflate
 * first inflate that layout and then inject into it. The three inject methods differ only in how
 * many classes of the hierarchy they scan, because getDeclaredFields sees only one class's own
 * fields.
 */
package com.tortatix.dospy.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewInjector {
	public static void injectActivity(Object object, Activity activity){
		// The object's class must carry LayoutId; otherwise getAnnotation returns null and the
		// next line throws.
		LayoutId layoutId = object.getClass().getAnnotation(LayoutId.class);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(layoutId.layoutId(), null);
        activity.setContentView(rootView);
        injectView(object, rootView);
	}
	
	public static void injectView(Object injectTo, View containingView){
		injectFields(injectTo, containingView, injectTo.getClass());
	}
	
	public static void injectSuperclasses(Object injectTo, View containingView, int n){
		injectFields(injectTo, containingView, injectTo.getClass());
		Class<?> cls = injectTo.getClass().getSuperclass();
		// n counts classes including the object's own. For example, n = 1 scans only the class,
		// and n = 3 also scans two superclasses. n must not reach past Object, or the next scan
		// gets a null class and throws.
		for(int i = 0; i < n - 1; i++, cls = cls.getSuperclass()){
			injectFields(injectTo, containingView, cls);
		}
	}
	
	public static void injectHierarchy(Object injectTo, View containingView,
			boolean toTop){
		// 注入当前类及其所有超类的字段
		injectFields(injectTo, containingView, injectTo.getClass());
		Class<?> cls = injectTo.getClass().getSuperclass();
		while(cls != null){
			injectFields(injectTo, containingView, cls);
			cls = cls.getSuperclass();
		}
	}
	
	private static void injectFields(Object injectTo, View containingView, Class<?> injToCls){
		Field[] declaredFields = injToCls.getDeclaredFields();
		for(Field field : declaredFields){
			LayoutId layoutId_anno = field.getAnnotation(LayoutId.class);
			if(layoutId_anno != null){
				// Starts at 0 so the error message has a value even if reading the annotation
				// throws.
				int id = 0;
				try{
                    id  = layoutId_anno.layoutId();
					field.setAccessible(true);
					// An id with no matching view sets the field to null. A view whose type does
					// not fit the field fails here and is rethrown with the id.
					field.set(injectTo, containingView.findViewById(id));
				}catch(Exception ex){
					throw new RuntimeException(id  + " map error!");
				}
			}
		}
	}
	
	/**
	 * Inflates without a parent and without attaching.
	 */
	public static View inflate(Object object, Context context){
        return inflate(object, context, null, false);
	}
	
	public static View inflate(Object object, Context context, ViewGroup root, boolean attachToRoot){
		LayoutId layoutId = object.getClass().getAnnotation(LayoutId.class);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(layoutId.layoutId(), root, attachToRoot);
        injectView(object, rootView);
        return rootView;
	}
}
