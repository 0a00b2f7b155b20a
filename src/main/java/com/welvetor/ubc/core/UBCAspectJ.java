/*
 * Intercepts app click handling with AspectJ around advice and turns each click into a UBCEvent
 * that is passed to UBC.getInstance().addEvent. Both advice methods delegate to recordEvent, which
 * chooses the event's source and target from whether an AdapterView was supplied. The static
 * initializer stores one shared UBCAspectJ in instance, and aspectOf hands it to the woven call
 * sites. A Throwable thrown during creation is kept in initError and becomes the cause of the
 * NoAspectBoundException thrown when no instance exists.
 */
package com.welvetor.ubc.core;

import android.view.View;
import android.widget.AdapterView;

import com.welvetor.ubc.greendao.UBCEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UBCAspectJ {

    /**
     * The pointcut matches execution of onClick(View) in View.OnClickListener or any type
     * implementing it (the + widens it to subtypes), and args(view) binds the clicked view to the
     * view parameter.
     */
    @Around("execution(void android.view.View.OnClickListener+.onClick(android.view.View)) && args(view)")
    public void aroundOnClick(ProceedingJoinPoint joinPoint, View view) throws Throwable {
        // The real handler runs first with its arguments passed through unchanged; if it throws,
        // the exception leaves the advice here and no event is recorded for that click.
        joinPoint.proceed(joinPoint.getArgs());
        // Passing a null adapterView selects the view branch in recordEvent, where the position
        // argument of 0 is never read.
        recordEvent(joinPoint, null, view, 0);
    }

    /**
     * The pointcut matches onItemClick in any OnItemClickListener subtype, and args binds all four
     * handler arguments so the list view and position reach recordEvent.
     */
    @Around("execution(void android.widget.AdapterView.OnItemClickListener+.onItemClick(..)) && args(adapterView,view,position,id)")
    public void aroundOnItemClick(ProceedingJoinPoint joinPoint,
                                  AdapterView<?> adapterView, View view, int position, long id) throws Throwable {
        // Unlike the click advice, the event is recorded before the handler runs, so an item click
        // is logged even when its handler later throws; an exception from recordEvent stops the
        // handler from running at all.
        recordEvent(joinPoint, adapterView, view, position);
        joinPoint.proceed(joinPoint.getArgs());
    }


    /**
     * 生成并记录点击事件
     */
    public void recordEvent(ProceedingJoinPoint joinPoint, AdapterView<?> adapterView, View view, int position) {
        // The timestamp uses the default time zone and locale, with a four-digit year and a
        // 24-hour clock; a new SimpleDateFormat per call means no formatter is shared between
        // threads, which matters because SimpleDateFormat is not thread-safe.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(date);
        UBCEvent event = new UBCEvent();
        event.setEventName("");
        event.setEventCategory("");
        event.setEventLabel("");
        // The formatted click time is stored in the action field, not in a dedicated time field.
        event.setEventAction(dateStr);
        // getTarget is the listener object whose handler ran; concatenating it with an empty
        // string uses its toString and yields "null" instead of throwing when there is no target.
        event.setEventValue(joinPoint.getTarget() + "");
        event.setEventExtra("");
        event.setEventPayload("2");

        // A non-null adapterView marks an item click, for example position 3 gives source = the
        // AdapterView's toString and target "position:3"; otherwise the clicked view is described,
        // and a view with no assigned id gives "id:-1" because View.NO_ID is -1.
        if (null != adapterView) {
            event.setEventSource(adapterView + "");
            event.setEventTarget("position:" + position);
        } else {
            // view must be non-null in this branch, since getId is called on it; a null view
            // throws NullPointerException out of the advice.
            event.setEventSource(view + "");
            event.setEventTarget("id:" + view.getId());
        }

        // The finished event is handed to the shared UBC instance on the same thread that ran the
        // click handler.
        UBC.getInstance().addEvent(event);
    }


    // AspectJ

    public static UBCAspectJ instance = null; // Singleton
    /**
     * Holds the Throwable most recently caught while creating the aspect; aspectOf passes it as
     * the cause when it has no instance to return.
     */
    private static Throwable initError;

    static {
        // Catching Throwable around each creation keeps a failing constructor from making class
        // initialization itself fail; the failure is recorded instead and reported later by
        // aspectOf.
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        // Each further block repeats the same call; when it succeeds it replaces instance with a
        // new UBCAspectJ, so aspectOf returns only the most recently created object.
        try {
            createInstance();
        } catch (Throwable e) {
           // A failure here overwrites any Throwable kept from an earlier block, so initError ends
           // up as the latest failure even if an earlier block already set instance.
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
        // After this final block, instance is the object from the last successful creation, or
        // null only if every attempt threw; aspectOf depends on this outcome.
        try {
            createInstance();
        } catch (Throwable e) {
           initError = e;
        }
    }

    /**
     * Woven advice call sites obtain the aspect through this static method, so every intercepted
     * click shares the one instance set during class initialization.
     */
    public static UBCAspectJ aspectOf() {
        if (instance == null) {
            // The exception names this aspect type and carries initError as its cause, so a
            // creation failure shows up when advice first asks for the aspect rather than when the
            // class loads.
            throw new NoAspectBoundException("com.welvetor.ubc.core.UBCAspectJ", initError);
        }
        return instance;
    }

    /**
     * It writes the static field without synchronization; this is sound here because its only
     * caller in the class is the static initializer, which the JVM runs once under the
     * class-initialization lock.
     */
    private static void createInstance() {
        instance = new UBCAspectJ();
    }

}
