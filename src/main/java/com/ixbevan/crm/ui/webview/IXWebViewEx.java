package com.ixbevan.crm.ui.webview;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The CRM WebView. Besides addJavascriptInterface, which old WebViews serve unsafely or not at
 * all, each registered object is reachable through prompt(): whenever the page changes a script
 * defines window[name][method] as a call of prompt("ixjs:" + name + "." + method, argument), and
 * handleJsPrompt turns that prompt into a call of the object's method with one String argument.
 */
public class IXWebViewEx extends WebView {
	private static final String PREFIX = "ixjs:";
	private final Map<String, Object> jsInterfaces = new HashMap<String, Object>();

	public IXWebViewEx(Context context) {
		super(context);
	}

	@Override
	public void addJavascriptInterface(Object object, String name) {
		// A second object under the same name replaces the first in the map.
		jsInterfaces.put(name, object);
		super.addJavascriptInterface(object, name);
	}

	/**
	 * Returns true when the prompt was a bridge call; the method's result, if any, is the
	 * prompt's answer.
	 */
	public boolean handleJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) throws Exception {
		// False for anything that is not a bridge prompt, so the caller can treat it as a normal
		// prompt.
		if (message == null || !message.startsWith(PREFIX)) {
			return false;
		}
		String call = message.substring(PREFIX.length());
		int dot = call.indexOf('.');
		// A message without a dot, or with an unknown name, is not a bridge call.
		Object target = dot < 0 ? null : jsInterfaces.get(call.substring(0, dot));
		if (target == null) {
			return false;
		}
		// Only a public method with one String parameter matches; for any other,
		// NoSuchMethodException reaches the caller. The script's argument arrives as defaultValue.
		Method method = target.getClass().getMethod(call.substring(dot + 1), String.class);
		Object value = method.invoke(target, defaultValue);
		result.confirm(value == null ? "" : value.toString());
		return true;
	}

	public void onPageStateChanged(WebView view) {
		StringBuilder js = new StringBuilder("(function(){");
		for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
			String name = entry.getKey();
			// An object already on window, such as one added by addJavascriptInterface, is left as
			// it is.
			js.append("if(!window.").append(name).append("){window.").append(name).append("={};");
			for (Method method : entry.getValue().getClass().getMethods()) {
				if (method.getDeclaringClass() != Object.class) {
					// For name "bridge" and method "run" this writes
					// window.bridge.run=function(a){return prompt('ixjs:bridge.run',a);};
					js.append("window.").append(name).append('.').append(method.getName())
							.append("=function(a){return prompt('").append(PREFIX).append(name)
							.append('.').append(method.getName()).append("',a);};");
				}
			}
			// Closes the if opened for this name.
			js.append('}');
		}
		view.evaluateJavascript(js.append("})()").toString(), null);
	}
}
