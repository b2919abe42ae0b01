// Injected by WebViewJSBaseFragment once a page has loaded: the page calls the app through
// WebViewJavascriptBridge.callHandler(name, data, callback), each handler gets the page's keys both
// at the top and under "data" (handlers read them in either place); the app answers through
// WebViewJavascriptBridge._handleMessageFromAndroid(callbackName, json).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var uniqueId = 1;

    function callHandler(handlerName, data, responseCallback) {
        if (typeof data === 'function') {
            responseCallback = data;
            data = null;
        }
        var callbackName = '';
        if (typeof responseCallback === 'string') {
            callbackName = responseCallback;
        } else if (typeof responseCallback === 'function') {
            callbackName = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackName] = responseCallback;
        }
        var device = window._androidDeviceUtils;
        if (!device || typeof device[handlerName] !== 'function') {
            console.log('WebViewJavascriptBridge: no native handler ' + handlerName);
            return;
        }
        var message = {};
        if (data && typeof data === 'object') {
            for (var key in data) {
                message[key] = data[key];
            }
        }
        message.data = data || {};
        device[handlerName](callbackName, JSON.stringify(message));
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function _handleMessageFromAndroid(callbackName, json) {
        var value = json;
        try {
            value = JSON.parse(json);
        } catch (e) {
            // a plain string result
        }
        var callback = callbacks[callbackName];
        if (callback) {
            delete callbacks[callbackName];
            callback(value);
            return;
        }
        if (handlers[callbackName]) {
            handlers[callbackName](value);
        } else if (typeof window[callbackName] === 'function') {
            window[callbackName](value);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromAndroid: _handleMessageFromAndroid
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', true, true);
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
