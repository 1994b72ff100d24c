// Stand-in for the Lynx renderer's view client (the renderer is not in this build, and the stand-in view
// calls none of these): the callbacks of a Lynx view's load, render, errors and timing, each doing nothing
// unless a client overrides it.
package com.zenlafen.tasm;

import android.content.Context;

import com.zenlafen.tasm.event.LynxEventDetail;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Transformer;

public class LynxViewClient {
    /** A listener the renderer hands to its client. */
    public interface a_2 {
    }

    public String shouldRedirectImageUrl(String url) {
        return url;
    }

    public void a(Context context, String url, String targetUrl, float width, float height, Transformer transformer,
            a_2 callback) {
    }

    public void a(String view, String url, int code) {
    }

    public void b(String url) {
    }

    public void a() {
    }

    public void a(g initData) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void c(String path) {
    }

    public void e() {
    }

    public void d(String url) {
    }

    public void a(LynxError error) {
    }

    public void b(LynxError error) {
    }

    public void c(LynxError error) {
    }

    public void d(LynxError error) {
    }

    public void a(LynxPerfMetric perfMetric) {
    }

    public void b(LynxPerfMetric perfMetric) {
    }

    public void a(HashMap<String, Object> metrics) {
    }

    public void a(Set<String> lepusStacks) {
    }

    public void f() {
    }

    public void g() {
    }

    public void a(a_2 listener) {
    }

    public void b(a_2 listener) {
    }

    public void c(a_2 listener) {
    }

    public void a(Map<String, Object> eventData) {
    }

    public void h() {
    }

    public void b(Map<String, Object> eventData) {
    }

    public void a(Map<String, Object> costs, Map<String, Long> types, String deviceLevel) {
    }

    public void c(Map<String, Object> data) {
    }

    public void d(Map<String, Object> data) {
    }

    public void a(LynxEventDetail eventDetail) {
    }
}
