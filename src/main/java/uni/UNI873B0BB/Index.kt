/*
 * Sets up a uni-app x Android app: it registers the app, login, register and index components,
 * defines the page routes and global config, and mounts the app from main. A small networking
 * layer sits beside it. doRequest and doUpload take a Bearer token from the stored session, unwrap
 * the backend's code/msg/data envelope and send 401 responses to the login page. Chat posts a
 * message, gets a whole SSE-style body back, splits it into frames and replays them to callbacks
 * on a 25 ms timer. It also loads paged history and pulls inline question blocks out of AI text.
 * Knowledge uploads chain an upload, a WebSocket wait for the ingest result and, if the socket
 * fails, HTTP polling.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.extapi.connectSocket as uni_connectSocket
import io.dcloud.uniapp.extapi.hideLoading as uni_hideLoading
import io.dcloud.uniapp.extapi.navigateTo as uni_navigateTo
import io.dcloud.uniapp.extapi.reLaunch as uni_reLaunch
import io.dcloud.uniapp.extapi.removeStorageSync as uni_removeStorageSync
import io.dcloud.uniapp.extapi.showLoading as uni_showLoading
import io.dcloud.uniapp.extapi.showToast as uni_showToast
import io.dcloud.uniapp.extapi.uploadFile as uni_uploadFile
import io.dcloud.uniapp.framework.UniPageMeta
import io.dcloud.uniapp.framework.UniPageRoute
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.__uniRoutes
import io.dcloud.uniapp.framework.getUniApp
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.runtime.UniNativeApp
import io.dcloud.uniapp.vue.CreateVueAppComponent
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueApp
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue.createSSRApp
import io.dcloud.uniapp.vue.enableStyleIsolation
import io.dcloud.uts.*
import io.dcloud.uts.gson.reflect.TypeToken

import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestTask
import uts.sdk.modules.DCloudUniNetwork.UploadFileOptions
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions
import uts.sdk.modules.DCloudUniShowLoading.ShowLoadingOptions
import uts.sdk.modules.DCloudUniWebsocket.ConnectSocketOptions

/**
 * Root app component definition, which createApp passes to createSSRApp; its setup forwards to
 * GenApp.setup with the instance cast to GenApp.
 */
val GenAppClass = CreateVueAppComponent(GenApp::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "app", name = "", inheritAttrs = true, inject = Map<String, Any?>(), props = Map<String, Any?>(), propsNeedCastKeys = UTSArray<Any?>(), emits = Map<String, Any?>(), components = Map<String, Any?>(), styles = GenApp.styles, setup = { vm: VueComponent -> GenApp.setup(vm as GenApp) });
}, { instance -> GenApp(instance) }
)
/**
 * Page paths are stored without a leading slash. The navigation helpers below prepend one, while
 * route registration uses them as written.
 */
val LOGIN_PAGE = "pages/login/login"
val INDEX_PAGE = "pages/index/index"
val REGISTER_PAGE = "pages/register/register"
/**
 * BASE_URL is only used by getWsBaseUrl. HTTP requests use baseUrl and chat uses baseUrlAlt, which
 * hold the same value, so all three must be kept in step when the server changes.
 */
val BASE_URL = "https://203.0.113.10/api/"
val baseUrl = "https://203.0.113.10/api/"
/**
 * Only the HTTP status decides expiry, and only 401 counts. The body is accepted but never read,
 * so a 200 response whose envelope carries code 401 is left to unwrap.
 */
fun isTokenExpired(httpStatus: Number, _body: Any): Boolean {
	return numberEquals(httpStatus, 401);
}
/**
 * Resolves false at once without any network call. The 401 branches in doRequest and doUpload
 * therefore always take the failed-refresh path to goToLogin.
 */
fun refreshAccessToken(): UTSPromise<Boolean> {
	return UTSPromise({ resolve, _ ->
		resolve(false);
	});
}
/**
 * Clears the stored session and then reLaunches the login page, which drops the page stack. The
 * storage removal is wrapped so that a storage error cannot stop the redirect.
 */
fun goToLogin() {
	try {
		uni_removeStorageSync("session");
	}
	catch (e: Throwable) {
	}
	uni_reLaunch(ReLaunchOptions(url = "/" + LOGIN_PAGE));
}
/**
 * reLaunch replaces the whole page stack, so the back button cannot return to the login page after
 * entering the index.
 */
fun goToIndex() {
	uni_reLaunch(ReLaunchOptions(url = "/" + INDEX_PAGE));
}
/**
 * navigateTo pushes the register page on top of the current one, so going back returns to the page
 * that opened it.
 */
fun goToRegister() {
	uni_navigateTo(NavigateToOptions(url = "/" + REGISTER_PAGE));
}
// 请求头带 Authorization: Bearer <access_token>（取自当前会话）.
fun buildAuthHeaders(): UTSJSONObject {
	val headers = _uO("Content-Type" to "application/json");
	// The token is added only when the session is a non-array object whose access_token is a
	// non-empty string. Otherwise the request goes out with only Content-Type and no Authorization
	// header.
	val session = JZSession().get();
	if (session != null && UTSAndroid.`typeof`(session) == "object" && !UTSArray.isArray(session)) {
		val token = (session as UTSJSONObject).getString("access_token");
		if (UTSAndroid.`typeof`(token) == "string" && (token as String).length > 0) {
			headers.set("Authorization", "Bearer " + token);
		}
	}
	return headers;
}
// 文件上传: 只放 Authorization, 不设 Content-Type.
fun buildAuthHeadersForUpload(): UTSJSONObject {
	// Starts empty rather than with the JSON Content-Type, because a multipart upload body needs
	// its own content type. The token rule is the same as in buildAuthHeaders.
	val headers = _uO();
	val session = JZSession().get();
	if (session != null && UTSAndroid.`typeof`(session) == "object" && !UTSArray.isArray(session)) {
		val token = (session as UTSJSONObject).getString("access_token");
		if (UTSAndroid.`typeof`(token) == "string" && (token as String).length > 0) {
			headers.set("Authorization", "Bearer " + token);
		}
	}
	return headers;
}
/**
 * 把服务端的响应文本/对象解析成 JSON 对象.
 * 空响应 throw UTSError.
 */
fun parseResponseJson(raw: Any): Any {
	// Only the exact empty string is rejected here. doUpload catches this throw and turns it into
	// a "parse" rejection.
	if (raw == "") {
		throw UTSError("响应为空");
	}
	var str: String;
	if (UTSAndroid.`typeof`(raw) == "string") {
		str = raw as String;
	} else {
		// Data that arrived already decoded is serialized and then parsed again, so both text and
		// object responses go through the same JSON.parse path.
		str = JSON.stringify(raw);
	}
	return JSON.parse(str) as Any;
}
/**
 * 解包后端响应：
 *   - 非对象（或数组）直接 resolve
 *   - 无 code 字段直接 resolve
 *   - code == 200/201 返回 body["data"]
 *   - 其它 code 调 showToast(body["msg"] ?? "请求出错") 后 reject
 */
fun unwrap(body: Any, resolve: (Any?) -> Unit, reject: (Any?) -> Unit) {
	// Strings, numbers and arrays have no envelope, so they resolve unchanged.
	if (UTSAndroid.`typeof`(body) != "object" || UTSArray.isArray(body)) {
		resolve(body);
		return;
	}
	val obj = body as UTSJSONObject;
	// The code field decides the path. A missing code means the body is treated as a plain entity,
	// not as an error.
	val code = obj.getNumber("code");
	if (code == null) {
		// 已经是业务实体对象（无 code 字段），直接 resolve
		resolve(body);
		return;
	}
	// Example: {"code":201,"data":{"id":5}} resolves with {"id":5}. If data is absent, the promise
	// resolves with whatever obj.get returns for a missing key.
	if (numberEquals(code, 200) || numberEquals(code, 201)) {
		val data = obj.get("data");
		resolve(data);
		return;
	}
	val msg = obj.getString("msg") ?: "";
	// Example: {"code":500} has no msg, so the toast shows the fallback title and the rejection
	// value is {code:500, msg:""}. This runs for every non-200/201 code, so callers should not
	// show a second toast.
	uni_showToast(ShowToastOptions(title = if (msg != "") msg else "请求出错", icon = "none"));
	reject(_uO("code" to code, "msg" to msg));
}
// request 内部实现: 30s 超时. attempt: 0=首次, 1=刷新 token 后重试.
fun doRequest(url: Any, obj: Any, method: String, attempt: Number): UTSPromise<Any?> {
	// attempt keeps the retry to one. A first call (0) that gets a 401 may refresh and call itself
	// again with 1, and a 401 on that second call goes straight to login.
	return UTSPromise({ resolve, reject ->
		val fullURL = baseUrl + url.toString(10);
		val headers = buildAuthHeaders();
		// The header object is built freshly for each attempt, so a retry after a refresh would
		// pick up whatever token the session holds by then.
		val opts = RequestOptions<Any>(url = fullURL, data = obj, header = headers, method = method, timeout = 30000, dataType = "json", success = fun(res) {
			val statusCode = res.statusCode;
			val data = res.data as Any;
			// 401 处理: 首次遇到 → refreshAccessToken + 重试一次; 刷新失败或重试仍 401 → 清 session + 跳 login.
			if (isTokenExpired(statusCode, data)) {
				// A 401 is handled before unwrap runs, so an expired-token response never reaches
				// the error toast.
				if (numberEquals(attempt, 0)) {
					refreshAccessToken().then(fun(ok: Boolean) {
						if (!ok) {
							goToLogin();
							reject(_uO("code" to 401, "msg" to "登录已过期"));
							return;
						}
						// The retry's outcome is passed into this outer promise, so the caller
						// sees a single result whether or not a retry happened.
						doRequest(url, obj, method, 1).then(resolve).`catch`(reject);
					}).`catch`(fun() {
						goToLogin();
						reject(_uO("code" to 401, "msg" to "登录已过期"));
					});
				} else {
					// A 401 on the retry means the refresh did not help. The session is cleared
					// and the caller gets {code:401}.
					goToLogin();
					reject(_uO("code" to 401, "msg" to "登录已过期"));
				}
				return;
			}
			// Every non-401 status, including 500, goes to unwrap, which decides based on the
			// body's code field rather than the HTTP status.
			unwrap(data, resolve, reject);
		}, fail = fun(err) {
			// fail covers transport errors such as timeouts or an unreachable host, not HTTP error
			// statuses. Those arrive through success.
			console.log("[JZ-NET-ERR]", JSON.stringify(err));
			console.log("[JZ-NET-ERR] errMsg=", err?.errMsg, " errCode=", err?.errCode);
			val errMsg = err?.errMsg ?: "unknown";
			// If errCode is missing, the placeholder "none" is used, so the toast still reads like
			// "NET[none]: unknown" when both fields are missing.
			val errCode: Any = err?.errCode ?: "none";
			uni_showToast(ShowToastOptions(title = "NET[" + errCode.toString(10) + "]: " + errMsg, icon = "none", duration = 5000));
			reject(err);
		}
		, complete = fun(_res: Any?) {
			// 不论成功失败均 hideLoading.
			uni_hideLoading(null);
		}
		);
		// The TypeToken gives the listener the type to decode the response into. Using Any leaves
		// the JSON decoding to the dataType option. The request is then sent through
		// NetworkManager with that listener.
		val requestType = object : TypeToken<Any>() {}.type;
		val requestTypeName = object : TypeToken<Any>() {}.rawType.name;
		val listener = RequestNetworkListener<Any>(opts, requestType, requestTypeName);
		NetworkManager.instance.request(opts, listener);
	});
}
/**
 * An empty method string falls back to GET. Every call starts at attempt 0, so each caller gets
 * one refresh-and-retry chance on a 401.
 */
fun request(url: Any, obj: Any, method: String): UTSPromise<Any?> {
	return doRequest(url, obj, if (method == "") "GET" else method, 0);
}
/**
 * Shorthands used across the app. post sends data as the JSON body, and get passes its data object
 * as the request's data option.
 */
val get = { url: Any, data: Any -> request(url, data, "GET") }
val post = { url: Any, data: Any -> request(url, data, "POST") }
/**
 * 文件上传：
 *   - 成功且业务 code 正常: resolve(data)
 *   - 401/超时/响应解析错误/uni.uploadFile fail/同步抛错: reject(错误对象)
 */
fun doUpload(url: Any, path: Any, name: Any, attempt: Number, extraFormData: Any?): UTSPromise<Any?> {
	// Shows a loading overlay and starts the host uploader. The promise settles exactly once,
	// through whichever comes first: a success or fail callback, a synchronous throw, a null task,
	// or the 30 s timer.
	return UTSPromise({ resolve, reject ->
		val fullURL = baseUrl + (url as String);
		val headers = buildAuthHeadersForUpload();
		console.log("[upload] doUpload start, url=", fullURL, " filePath=", path, " name=", name);
		console.log("[upload] doUpload headers=", JSON.stringify(headers));
		// 上传期间显示 Loading, complete 与各拒绝路径都会 hideLoading.
		uni_showLoading(ShowLoadingOptions(title = "上传中..."));
		// done marks that an outcome has been chosen and stops a late success callback. rejected
		// makes rejectWith run only once, so hideLoading and the log do not repeat.
		var done = false;
		var rejected = false;
		// 统一的拒绝出口: 只生效一次, 打印错误详情并关闭 Loading.
		val rejectWith = fun(tag: String, err: Any?) {
			if (rejected) return;
			rejected = true;
			done = true;
			// errStr becomes "null" for a null error and "unstringifiable" if JSON.stringify
			// throws, so logging can never throw inside a rejection.
			var errStr = "null";
			if (err != null) {
				errStr = "unstringifiable";
				try {
					errStr = JSON.stringify(err);
				}
				 catch (_e: Throwable) {
				}
			}
			console.log("[upload] doUpload REJECT:", tag, " errType=", UTSAndroid.`typeof`(err), " errStr=", errStr, " toString=", "" + err.toString(10));
			uni_hideLoading(null);
			reject(err);
		};
		// Holds the uploader's return value, so the null check after the try block can tell
		// whether an upload task was actually created.
		var task: Any? = null;
		try {
			// These fixed form fields are sent with every upload. The data field is always the
			// serialized empty object.
			val formData = _uO("deviceToken" to "addaid", "version" to "1.0.0", "data" to JSON.stringify(_uO()));
			// Only the category key is taken from extraFormData. Any other keys are ignored, and a
			// null category is not sent.
			if (extraFormData != null && UTSAndroid.`typeof`(extraFormData) == "object" && !UTSArray.isArray(extraFormData)) {
				val cat = (extraFormData as UTSJSONObject).getAny("category");
				if (cat != null) {
					formData.set("category", cat);
				}
			}
			task = uni_uploadFile(UploadFileOptions(url = fullURL, filePath = path as String, name = name as String, header = headers, formData = formData, success = fun(res){
				// If the 30 s timer has already rejected, a late success is dropped so that
				// resolve is not called after the rejection.
				if (done) {
					return;
				}
				done = true;
				console.log("[upload] doUpload success, statusCode=", res.statusCode);
				val statusCode = res.statusCode;
				var body: Any;
				try {
					// Parsing happens before the 401 check, so a 401 response with an empty or
					// invalid body is reported as a parse failure, not as an expired login.
					body = parseResponseJson(res.data);
				}
				 catch (e: Throwable) {
					console.log("[upload] doUpload parse err, raw data=", res.data);
					uni_showToast(ShowToastOptions(title = "上传响应异常", icon = "none"));
					rejectWith("parse", e);
					return;
				}
				// 401 → refresh + 重试一次
				if (isTokenExpired(statusCode, body)) {
					// Same one-retry rule as doRequest. The retry re-uploads the same file with
					// the same category, and its own promise feeds this one.
					if (numberEquals(attempt, 0)) {
						refreshAccessToken().then(fun(ok: Boolean) {
							if (!ok) {
								goToLogin();
								rejectWith("401", _uO("code" to 401, "msg" to "登录已过期"));
								return;
							}
							// The retry sets up its own loading overlay and timer. Its rejection
							// goes straight to reject, not to rejectWith, because the retry has
							// already logged it and hidden its overlay.
							doUpload(url, path, name, 1, extraFormData).then(resolve).`catch`(reject);
						}).`catch`(fun() {
							goToLogin();
							rejectWith("401", _uO("code" to 401, "msg" to "登录已过期"));
						});
						return;
					}
					// A 401 on the retry attempt clears the session and rejects with {code:401}.
					goToLogin();
					rejectWith("401", _uO("code" to 401, "msg" to "登录已过期"));
					return;
				}
				// Errors found by unwrap go through rejectWith so they are logged and the loading
				// overlay is hidden. Successful data resolves directly.
				unwrap(body, resolve, fun(err: Any?) {
					rejectWith("unwrap", err);
				});
			}, fail = fun(err) {
				rejectWith("fail-callback", err);
			}, complete = fun(_res: Any?) {
				// hideLoading runs in complete as well as in rejectWith, so on failure paths it
				// can be called twice.
				uni_hideLoading(null);
			}
			));
		}
		catch (e: Throwable) {
			// uni.uploadFile 同步抛错
			rejectWith("sync-throw", e);
			return@UTSPromise;
		}
		console.log("[upload] doUpload task returned, type=", UTSAndroid.`typeof`(task), " isNull=", task == null);
		// A null task means the upload never started and no callback will fire, so the promise is
		// rejected with code -1 instead of waiting.
		if (task == null) {
			rejectWith("null-task", _uO("code" to -1, "msg" to "uni.uploadFile 返回 null"));
			return@UTSPromise;
		}
		// 30s 内无回调则 reject
		setTimeout(fun() {
			// Fires 30 s after the upload starts, whether or not progress is being made. A large
			// file that takes longer is rejected with code -2 even if it would have succeeded.
			if (!done) {
				rejectWith("timeout-30s-no-callback", _uO("code" to -2, "msg" to "uni.uploadFile 30 秒内无回调"));
			}
		}, 30000);
	});
}
/**
 * Public entry point for uploads: always attempt 0, with extraFormData as the optional holder of a
 * category.
 */
val jzUploadFile = { url: Any, path: Any, name: Any, extraFormData: Any? -> doUpload(url, path, name, 0, extraFormData) }
/**
 * Page component definitions pair each generated class with its static options. The routes below
 * refer to them as components.
 */
val GenPagesLoginLoginClass = CreateVueComponent(GenPagesLoginLogin::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesLoginLogin.inheritAttrs, inject = GenPagesLoginLogin.inject, props = GenPagesLoginLogin.props, propsNeedCastKeys = GenPagesLoginLogin.propsNeedCastKeys, emits = GenPagesLoginLogin.emits, components = GenPagesLoginLogin.components, styles = GenPagesLoginLogin.styles, setup = { vm: VueComponent -> GenPagesLoginLogin.setup(vm as GenPagesLoginLogin) });
}, { instance, renderer -> GenPagesLoginLogin(instance, renderer) }
);
val GenPagesRegisterRegisterClass = CreateVueComponent(GenPagesRegisterRegister::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesRegisterRegister.inheritAttrs, inject = GenPagesRegisterRegister.inject, props = GenPagesRegisterRegister.props, propsNeedCastKeys = GenPagesRegisterRegister.propsNeedCastKeys, emits = GenPagesRegisterRegister.emits, components = GenPagesRegisterRegister.components, styles = GenPagesRegisterRegister.styles, setup = { vm: VueComponent -> GenPagesRegisterRegister.setup(vm as GenPagesRegisterRegister) });
}, { instance, renderer -> GenPagesRegisterRegister(instance, renderer) }
);
// SSE 对话: baseUrlAlt + 相对路径
val baseUrlAlt = "https://203.0.113.10/api/"
// ==================== SSE 流式对话 ====================
// 服务端推过来的 payload type：
//   - "message"  : 主回复文本，content=累积全文
//   - "tool"     : 工具调用，tool=工具名, content=状态
//   - "question" : 选项列表，question + options[]
//   - "done"     : 流结束信号
//   - "error"    : 错误，content=错误描述
// 行内问题标签: 开标签有多种写法, 闭标签统一为 Q_CLOSE_TAG.
val Q_OPEN_TAG = "<<<Q>>>"
/**
 * All three opening markers share the one closing marker. Q_OPEN_TAGS lists them in the order
 * _findOpenIdx checks them.
 */
val Q_OPEN_TAG_ALT = ">>>Q<<<"
val Q_OPEN_TAG_ALT2 = ">>>Q>>>"
val Q_CLOSE_TAG = "<<<END>>>"
/**
 * If two markers start at the same position, the one listed first wins, because _findOpenIdx only
 * replaces a match with a strictly smaller index.
 */
val Q_OPEN_TAGS = _uA(
	Q_OPEN_TAG,
	Q_OPEN_TAG_ALT,
	Q_OPEN_TAG_ALT2
);
// 在 content 里找位置最早的开标签, 同时返回对应标签.
fun _findOpenIdx(content: String): QOpenMatch? {
	// pos stays -1 while nothing has been found, and the first match is always taken. Example: in
	// "a>>>Q<<<b<<<Q>>>", the ALT marker at index 1 beats the main marker at index 9.
	var pos: Number = -1;
	var tag = "";
	for (oi in Q_OPEN_TAGS.indices) {
		val tg = Q_OPEN_TAGS[oi];
		val p = content.indexOf(tg);
		if (p >= 0) {
			if (pos < 0 || p < pos) {
				pos = p;
				tag = tg;
			}
		}
	}
	if (pos < 0) {
		return null;
	}
	return QOpenMatch(pos, tag);
}
// 从 content 中抽取行内问题（开标签与闭标签之间的 JSON），返回 InlineQuestion 或 null。
fun extractInlineQuestion(content: String): InlineQuestion? {
	// 找开标签 (候选中取最早位置)
	val found = _findOpenIdx(content);
	// Without an opening marker there is nothing to extract.
	if (found == null) return null;
	val qStart = found.idx;
	val tag = found.tag;
	// 找闭标签 (必须存在)
	val qEnd = content.indexOf(Q_CLOSE_TAG, qStart + tag.length);
	// The closing marker is searched for only after the opening marker, so a stray closing marker
	// earlier in the text cannot end the block early.
	if (qEnd < 0) {
		return null;
	}
	// Example: "x<<<Q>>>{"question":"Q","options":["A"]}<<<END>>>" gives the slice between the
	// markers, which is exactly the JSON object.
	val jsonSlice = content.substring(qStart + tag.length, qEnd);
	// parseObject yields null for text that is not a JSON object, and the whole block is then
	// treated as having no question.
	val parsed = JSON.parseObject(jsonSlice);
	if (parsed == null) {
		return null;
	}
	val question = parsed.getString("question") ?: "";
	val optionsAny = parsed.get("options");
	// A missing or non-array options field rejects the block, even if a question text is present.
	if (!UTSArray.isArray(optionsAny)) {
		return null;
	}
	val options = UTSArray<String>();
	// Non-strings and empty strings are dropped silently. Example: ["A", "", 3, "B"] keeps
	// ["A","B"].
	for (option in optionsAny as UTSArray<Any?>) {
		if (UTSAndroid.`typeof`(option) == "string" && (option as String).length > 0) {
			options.push(option);
		}
	}
	// Both parts are required. A question with no usable options, or options with no question,
	// returns null, and the caller then keeps the content unchanged.
	if (question.length == 0 || numberEquals(options.length, 0)) {
		return null;
	}
	return InlineQuestion(question, options);
}
// 剥掉 content 中的问题标签块，返回剩下的文本（用于消息气泡显示）
fun stripInlineQuestion(content: String): String {
	// Uses the same marker search as extractInlineQuestion, so the block removed here is the same
	// one that was parsed.
	val found = _findOpenIdx(content);
	if (found == null) return content;
	val qStart = found.idx;
	val tag = found.tag;
	val qEnd = content.indexOf(Q_CLOSE_TAG, qStart + tag.length);
	if (qEnd < 0) {
		return content;
	}
	// The text is joined from before the opening marker and after the closing marker, with the
	// whitespace around the block trimmed first.
	var beforeEnd = qStart;
	var afterStart = qEnd + Q_CLOSE_TAG.length;
	// 向前收紧: 跳过标签块前的换行和空格
	while (beforeEnd > 0 && (content.charAt(beforeEnd - 1) == "\n" || content.charAt(beforeEnd - 1) == " ")) {
		beforeEnd--;
	}
	// 向后收紧: 跳过 Q_CLOSE_TAG 后的换行
	while (afterStart < content.length && content.charAt(afterStart) == "\n") {
		afterStart++;
	}
	return content.substring(0, beforeEnd) + content.substring(afterStart);
}
// 流式选项型对话。发送消息，订阅 SSE 事件。返回 controller 可以中途取消。
// 收到完整响应体后按 "\n\n" 拆帧入队, 每 25ms 从队头取一帧 dispatch; 收齐且队列空后停止定时器。
fun chatStream(message: String, callbacks: ChatStreamCallbacks): ChatStreamController {
	// These locals are shared by the closures below. stopped and aborted are set by the returned
	// controller and checked by every callback, and finalContent carries the latest full reply
	// text.
	var stopped: Boolean = false;
	var aborted: Boolean = false;
	var finalContent: String = "";
	var requestTask: RequestTask? = null;
	val decoder = TextDecoder("utf-8");
	// 一次 SSE 帧的 payload dispatch 逻辑。
	val dispatch = fun(payload: UTSJSONObject) {
		// After the controller stops the stream, frames already queued are dropped without calling
		// any callback.
		if (stopped) return;
		val type = payload.getString("type") ?: "";
		val content = payload.getString("content") ?: "";
		if (type == "message") {
			// Message content is the whole reply so far, not a delta. finalContent is replaced
			// each time, and onMessage gets the same string in both arguments.
			finalContent = content;
			if (callbacks.onMessage != null) {
				callbacks.onMessage!!(content, finalContent);
			}
		} else if (type == "tool") {
			val toolName = payload.getString("tool") ?: "";
			if (callbacks.onTool != null) {
				callbacks.onTool!!(toolName, content);
			}
		} else if (type == "question") {
			val q = payload.getString("question") ?: "";
			val opsAny = payload.get("options");
			val ops = UTSArray<String>();
			if (UTSArray.isArray(opsAny)) {
				for (option in opsAny as UTSArray<Any?>) {
					if (UTSAndroid.`typeof`(option) == "string" && (option as String).length > 0) {
						ops.push(option);
					}
				}
			}
			if (q.length > 0 && ops.length > 0 && callbacks.onQuestion != null) {
				callbacks.onQuestion!!(q, ops);
			}
		} else if (type == "done") {
			// A done frame with empty content keeps the last message text, so onDone still
			// receives the full reply.
			if (content.length > 0) {
				finalContent = content;
			}
			if (callbacks.onDone != null) {
				callbacks.onDone!!(finalContent);
			}
		} else if (type == "error") {
			if (callbacks.onError != null) {
				callbacks.onError!!(content);
			}
		}
		// 未知 type 静默忽略，保持流程不中断
	};
	// Frames waiting to be dispatched, oldest first. enqueue fills it and the timer takes from the
	// front.
	val pending = UTSArray<String>();
	var bodyDone: Boolean = false;
	// Id of the running interval, or null when no interval is running. stopTimer resets it so the
	// timer can be started again.
	var timer: Number? = null;
	val stopTimer = fun() {
		if (timer != null) {
			clearInterval(timer!!);
			timer = null;
		}
	};
	val startTimer = fun() {
		// The guard stops a second interval from starting while one is already draining the queue.
		if (timer != null) return;
		// 25ms 轮询：从 pending 队头取一帧 dispatch 一次。
		// bodyDone 且 pending 空 → stopTimer。
		timer = setInterval(fun() {
			// Checked on every tick, so stopping the stream clears the interval on its next firing
			// even if frames are left.
			if (stopped || aborted) {
				stopTimer();
				return;
			}
			// An empty queue stops the timer only after the body has arrived. Before that, the
			// tick just waits.
			if (pending.length == 0) {
				if (bodyDone) stopTimer();
				return;
			}
			// One frame per 25 ms tick. Example: a body of 40 frames takes about one second to
			// replay, which makes the text appear gradually.
			val frame = pending.shift() as String;
			val frameTrim = frame.trim();
			if (frameTrim.length > 0) {
				// Frames without a data line, or whose data is not a JSON object, are skipped
				// without any callback.
				val payloadText = extractDataField(frameTrim);
				if (payloadText != null && payloadText.length > 0) {
					val payloadObj = JSON.parseObject(payloadText);
					if (payloadObj != null) {
						dispatch(payloadObj);
					}
				}
			}
		}, 25);
	};
	// 把文本按 \n\n 切帧, 非空帧推入 pending 队列。
	val enqueue = fun(text: String): Unit {
		// SSE frames are separated by a blank line. Example: "data: {..}\n\ndata: {..}\n\n" yields
		// two frames, and the trailing empty piece is dropped.
		val parts = text.split("\n\n");
		for (p in parts.indices) {
			val part = parts[p].trim();
			if (part.length > 0) {
				pending.push(part);
			}
		}
	};
	// The chat endpoint is built from baseUrlAlt, not baseUrl, and the request goes through
	// NetworkManager directly, not through doRequest. It therefore gets no envelope unwrapping and
	// no 401 handling.
	val url = baseUrlAlt + "chat";
	val body = _uO("message" to message);
	// usercode is added to the body only when the session has one. Otherwise only the message is
	// sent.
	val usercode = getUserCode();
	if (usercode.length > 0) {
		body.set("usercode", usercode);
	}
	val headers = buildHeaders();
	// The request waits up to 600000 ms (10 minutes), because the server sends the whole stream as
	// one response.
	val reqOpts = RequestOptions<Any>(
		url = url,
		data = body,
		header = headers,
		method = "POST",
		timeout = 600000,
		success = fun(res) {
			// Results that arrive after the controller stopped the stream are ignored.
			if (stopped || aborted) return;
			val statusCode = res.statusCode;
			// Any status other than 200 is reported once through onError, and nothing is queued.
			if (!numberEquals(statusCode, 200)) {
				if (callbacks.onError != null) {
					callbacks.onError!!("请求失败：HTTP " + statusCode.toString(10));
				}
				return;
			}
			// 收到完整 SSE body，一次性 split 帧入 pending 队列，启动 25ms 轮询 dispatch。
			val dataStr = res.data as Any;
			// Only a non-empty string body is queued. A non-string body still sets bodyDone and
			// starts the timer, which then stops on its first empty tick with no callbacks.
			if (UTSAndroid.`typeof`(dataStr) == "string" && (dataStr as String).length > 0) {
				console.log("[chat] SSE body received, len=" + dataStr.length + ", starting drain");
				enqueue(dataStr);
			}
			// bodyDone has to be set before the timer starts, so the timer can stop itself once
			// the queue is drained.
			bodyDone = true;
			startTimer();
		},
		fail = fun(err) {
			if (stopped || aborted) return;
			if (callbacks.onError != null) {
				callbacks.onError!!("网络异常，请稍后重试");
			}
		},
	);
	val requestType = object : TypeToken<Any>() {}.type;
	val requestTypeName = object : TypeToken<Any>() {}.rawType.name;
	val listener = RequestNetworkListener<Any>(reqOpts, requestType, requestTypeName);

	// The returned task is kept so the controller can abort an in-flight request.
	requestTask = NetworkManager.instance.request(reqOpts, listener);
	// If no task was created, the error is reported and a controller that does nothing is
	// returned, so callers can still call it.
	if (requestTask == null) {
		if (callbacks.onError != null) {
			callbacks.onError!!("创建流式请求失败");
		}
		return ChatStreamController(fun(){
		});
	}
	// The controller sets both flags before clearing the timer and aborting, so callbacks that are
	// already running see the stop. Calling it a second time does nothing.
	return ChatStreamController(fun(): Unit {
		if (stopped) return;
		stopped = true;
		aborted = true;
		stopTimer();
		try {
			requestTask?.abort();
		}
		 catch (_e: Throwable) {
		}
	});
}
/**
 * Same token rule as buildAuthHeaders, with Accept added so the chat server is asked for an
 * event-stream response.
 */
fun buildHeaders(): UTSJSONObject {
	val headers = _uO("Content-Type" to "application/json", "Accept" to "text/event-stream");
	val session = JZSession().get();
	if (session != null && UTSAndroid.`typeof`(session) == "object" && !UTSArray.isArray(session)) {
		val token = (session as UTSJSONObject).getString("access_token");
		if (UTSAndroid.`typeof`(token) == "string" && (token as String).length > 0) {
			headers.set("Authorization", "Bearer " + token);
		}
	}
	return headers;
}
/**
 * Returns the session's usercode, or "" if the session is missing, is not an object, has no
 * usercode, or throws while being read.
 */
fun getUserCode(): String {
	try {
		val session = JZSession().get();
		if (session != null && UTSAndroid.`typeof`(session) == "object" && !UTSArray.isArray(session)) {
			val code = (session as UTSJSONObject).getString("usercode");
			if (UTSAndroid.`typeof`(code) == "string" && (code as String).length > 0) {
				return code;
			}
		}
	}
	catch (_e: Throwable) {
	}
	return "";
}
/**
 * 读取字符串字段, 缺失或出错时返回空字符串.
 */
fun _readStringField(o: Any, key: String): String {
	try {
		return (o as UTSJSONObject).getString(key) ?: "";
	}
	catch (_e: Throwable) {
		return "";
	}
}
/**
 * Like _readStringField: 0 when the field is missing, is not a number, or o is not a JSON object.
 */
fun _readNumberField(o: Any, key: String): Number {
	try {
		return (o as UTSJSONObject).getNumber(key) ?: 0;
	}
	catch (_e: Throwable) {
		return 0;
	}
}
// ==================== 历史对话 ====================
fun chatHistory(pageno: Number, pagesize: Number): UTSPromise<ChatHistoryResponse> {
	// Resolves with typed history items. Data that does not fit is replaced with defaults: 0 for
	// numbers and "" for strings.
	return UTSPromise({ resolve, reject ->
		val usercode = getUserCode();
		// Without a usercode the request is never sent, and the promise rejects with a 401-style
		// object so callers can treat it like an expired login.
		if (usercode.length == 0) {
			reject(_uO("code" to 401, "msg" to "usercode 缺失,请重新登录"));
			return@UTSPromise;
		}
		// usercode 放在 body 里 (跟 chat 端点一致), 不在 query.
		post("chat/history", _uO("usercode" to usercode, "pageno" to pageno, "pagesize" to pagesize)).then(fun(data: Any?) {
			console.log("[chat-history] raw data:", JSON.stringify(data));
			// post has already unwrapped the envelope, so data is the payload with total, pageno,
			// pagesize and items.
			val parsed = data as UTSJSONObject;
			val total = parsed.getNumber("total") ?: 0;
			val pagenoVal = parsed.getNumber("pageno") ?: 0;
			val pagesizeVal = parsed.getNumber("pagesize") ?: 0;
			val itemsArr = parsed.getArray("items");
			val messages = UTSArray<ChatHistoryItem>();
			if (itemsArr != null) {
				// Non-object items are skipped. Object items are always kept, even when every
				// field falls back to its default.
				for (v in itemsArr) {
					if (v != null && UTSAndroid.`typeof`(v) == "object") {
						val seq = _readNumberField(v, "sequence_no");
						val role = _readStringField(v, "role");
						val content = _readStringField(v, "content");
						val createdAt = _readStringField(v, "created_at");
						messages.push(ChatHistoryItem(seq, role, content, createdAt));
					}
				}
			}
			// total, pageno and pagesize come from the server response, not from the arguments, so
			// they show what the server actually returned.
			resolve(ChatHistoryResponse(messages, total, pagenoVal, pagesizeVal));
		}).`catch`(fun(err: Any?) {
			console.log("[chat-history] err:", JSON.stringify(err));
			reject(err);
		});
	});
}
// 把历史记录转成 ChatMessage 列表, 复用现有 ai 气泡渲染.
fun historyToChatMessages(items: UTSArray<ChatHistoryItem>): UTSArray<ChatMessage> {
	val out = UTSArray<ChatMessage>();
	for (item in items) {
		// Every role other than "user" is shown as "ai", including roles such as "system" or an
		// empty string.
		val role: String = if (item.role == "user") {
			"user";
		} else {
			"ai";
		}
		// AI 消息里的行内问题标签拆成问题/选项, 正文去掉标签块.
		val content = item.content;
		var m = ChatMessage(role = role, content = content);
		// Only AI messages are searched for question blocks. User text that contains the markers
		// is shown as written.
		if (role == "ai") {
			val inlineQuestion = extractInlineQuestion(content);
			if (inlineQuestion != null) {
				m.question = inlineQuestion.question;
				m.options = inlineQuestion.options;
				m.content = stripInlineQuestion(content);
			}
		}
		out.push(m);
	}
	return out;
}
/**
 * Returns the value of the first "data" field in a frame, or null if there is none. Example:
 * "event: x\ndata: {\"type\":\"done\"}" returns {"type":"done"}.
 */
fun extractDataField(raw: String): String? {
	val lines = raw.split("\n");
	for (i in lines.indices) {
		val line = lines[i].trim();
		if (line.length == 0) {
			continue;
		}
		// The line is split at the first colon only, so colons inside the JSON value are kept.
		val colon = line.indexOf(":");
		if (colon < 0) {
			continue;
		}
		val fieldName = line.substring(0, colon).trim();
		val fieldValue = line.substring(colon + 1).trim();
		// Only the first data line is used. Later data lines in the same frame are ignored.
		if (fieldName == "data") {
			return fieldValue;
		}
	}
	return null;
}
// 知识库文件上传 — knowledge/upload (multipart), 之后等待解析完成
fun uploadKnowledgeFile(filePath: String, fileName: String, opts: UploadOpts?): UTSPromise<UploadResponse> {
	// fileName 当前未使用
	val onStatusChange = if (opts != null && UTSAndroid.`typeof`(opts) == "object") opts.onStatusChange else null;
	// category is used only when it is a non-empty string. Any other value means no category form
	// field is sent.
	val category: String? = if (opts != null && UTSAndroid.`typeof`(opts) == "object") {
		val c = opts.category;
		if (UTSAndroid.`typeof`(c) == "string" && (c as String).length > 0) c else null;
	} else {
		null;
	};
	// extra becomes the extraFormData for doUpload, which reads only its category key.
	val extra = if (category != null) _uO("category" to category) else null;
	return UTSPromise({ resolve, reject ->
		jzUploadFile("knowledge/upload", filePath, "file", extra).then(fun(data: Any?) {
			console.log("[knowledge/upload] raw data:", JSON.stringify(data));
			// The unwrapped upload result is serialized and parsed again into UploadResponse. Its
			// doc_id drives the wait and polling steps.
			val resp = JSON.parse<UploadResponse>(JSON.stringify(data))!!;
			// Errors thrown by onStatusChange are swallowed everywhere, so a failing listener
			// cannot break the upload flow.
			if (onStatusChange != null) {
				try {
					onStatusChange("pending", resp);
				}
				 catch (_cb: Throwable) {
				}
			}
			// 先等 WS 推送; WS 失败则改为轮询
			waitIngestDone(resp.doc_id).then(fun(status: IngestStatusResponse) {
				// The listener is told the final status, ready or failed, before the promise
				// settles.
				if (onStatusChange != null) {
					try {
						onStatusChange(status.status, status);
					}
					 catch (_cb: Throwable) {
					}
				}
				// On ready, the result keeps the upload's file details but takes chunk_count from
				// the ingest status.
				if (status.status == "ready") {
					resolve(UploadResponse(doc_id = resp.doc_id, filename = resp.filename, doc_type = resp.doc_type, size_bytes = resp.size_bytes, chunk_count = status.chunk_count, status = "ready"));
				} else {
					val errMsg = status.error;
					// A failed ingest rejects with code -3 and the server's error text, or a
					// fallback message when that text is null.
					reject(_uO("code" to -3, "msg" to (errMsg ?: "解析失败")));
				}
			}).`catch`(fun(_wsErr: Any?) {
				console.log("[knowledge/upload] WS failed, fallback to polling:", JSON.stringify(_wsErr));
				// Polling starts only if the WebSocket wait rejects. That covers connect failure,
				// a socket error, a close before a final status, or the 5-minute timeout.
				pollIngestStatus(resp.doc_id).then(fun(status: IngestStatusResponse) {
					if (onStatusChange != null) {
						try {
							onStatusChange(status.status, status);
						}
						 catch (_cb: Throwable) {
						}
					}
					if (status.status == "ready") {
						resolve(UploadResponse(doc_id = resp.doc_id, filename = resp.filename, doc_type = resp.doc_type, size_bytes = resp.size_bytes, chunk_count = status.chunk_count, status = "ready"));
					} else {
						val errMsg = status.error;
						reject(_uO("code" to -3, "msg" to (errMsg ?: "解析失败")));
					}
				}).`catch`(fun(pollErr: Any?) {
					// If polling also fails, the listener gets "failed" with the error text, and
					// the caller gets code -4.
					if (onStatusChange != null) {
						try {
							onStatusChange("failed", _uO("error" to ("" + pollErr.toString(10))));
						}
						 catch (_cb: Throwable) {
						}
					}
					// String concatenation turns the polling error into text, so the message
					// includes its string form.
					reject(_uO("code" to -4, "msg" to ("解析状态查询失败: " + pollErr.toString(10))));
				});
			});
		}).`catch`(fun(err: Any?) {
			console.log("[knowledge/upload] err:", JSON.stringify(err));
			// An upload failure from jzUploadFile is passed to the listener and to the caller
			// unchanged.
			if (onStatusChange != null) {
				try {
					onStatusChange("failed", _uO("error" to err));
				}
				 catch (_cb: Throwable) {
				}
			}
			reject(err);
		});
	});
}
// 解析后端 WS URL: 把 BASE_URL (http/https) 换成 ws/wss 协议
fun getWsBaseUrl(): String {
	var url = BASE_URL;
	// 去尾部斜杠
	url = url.replace(UTSRegExp("\\/+\$", ""), "");
	// http → ws, https → wss
	url = url.replace(UTSRegExp("^http", ""), "ws");
	return url;
}
// WebSocket 等推送 — 上传成功后建立 WS, 等待服务端推送.
// 返回 status="ready" 或 "failed" 终态. 连接失败时 reject (调用方 fallback 到轮询).
fun waitIngestDone(docId: String): UTSPromise<IngestStatusResponse> {
	// Settles with the first final status the socket reports, or rejects on error, close or
	// timeout, so uploadKnowledgeFile can fall back to polling.
	return UTSPromise({ resolve, reject ->
		// token 通过 query 传给 WebSocket
		val session = JZSession().get();
		var token: String = "";
		if (session != null && UTSAndroid.`typeof`(session) == "object" && !UTSArray.isArray(session)) {
			// The token is read directly from the session here. Without one, no socket is opened,
			// and the rejection sends the caller to polling.
			token = (session as UTSJSONObject).getString("access_token") ?: "";
		}
		if (token.length == 0) {
			reject(_uO("code" to 401, "msg" to "no token"));
			return@UTSPromise;
		}
		// The token is sent as a URL query parameter because no header object is passed to
		// connectSocket here.
		val wsUrl = getWsBaseUrl() + "/knowledge/upload/" + docId + "/ws?token=" + token;
		console.log("[knowledge/upload] WS connecting to", wsUrl);
		val hostTask = uni_connectSocket(ConnectSocketOptions(url = wsUrl, success = fun(_res) {
			console.log("[knowledge/upload] WS connect success");
		}
		, fail = fun(err) {
			console.log("[knowledge/upload] WS connect fail:", JSON.stringify(err));
			// A connect failure rejects directly without going through finish, so no socket is
			// closed.
			reject(err);
		}
		));
		// The host's socket task, seen through the app's SocketTask; messages come as {data: text}.
		val task = SocketTask(close = fun() { hostTask.close() }, onOpen = fun(cb) { hostTask.onOpen(fun(_) { cb() }) }, onMessage = fun(cb) { hostTask.onMessage(cb) }, onError = fun(cb) { hostTask.onError(fun(err) { cb(err ?: "error") }) }, onClose = fun(cb) { hostTask.onClose(fun(_) { cb() }) });
		// 结束时关闭连接, 再按结果 resolve/reject
		val finish = fun(status: IngestStatusResponse?, err: Any?) {
			// Every outcome passes through finish. It closes the socket and then settles, and
			// because a promise settles only once, later calls from onClose or the timer have no
			// effect.
			if (task != null) {
				try {
					task.close();
				}
				 catch (_close: Throwable) {
				}
			}
			// An error takes priority over a status. If both are null, the promise rejects with
			// code -5.
			if (err != null) {
				reject(err);
			} else if (status != null) {
				resolve(status);
			} else {
				reject(_uO("code" to -5, "msg" to "unknown"));
			}
		};
		task.onOpen(fun() {
			console.log("[knowledge/upload] WS onOpen");
		});
		task.onMessage(fun(obj: UTSJSONObject){
			console.log("[knowledge/upload] WS onMessage:", JSON.stringify(obj));
			try {
				// data 可能是 JSON 字符串, 先解析
				var dataField: Any? = obj.getAny("data");
				// The data field may arrive as JSON text or as an object. Text is parsed first so
				// the status check below sees an object either way.
				if (UTSAndroid.`typeof`(dataField) == "string") {
					dataField = JSON.parse(dataField as String);
				}
				// Only object data has a status. Any other kind leaves st null and the message is
				// ignored.
				val st = if (UTSAndroid.`typeof`(dataField) == "object") (dataField as UTSJSONObject).getString("status") else null;
				// Only ready and failed settle the wait. Progress states such as processing leave
				// the socket open for the next message.
				if (st == "ready") {
					val chunks = (dataField as UTSJSONObject).getNumber("chunk_count") ?: 0;
					val fname = (dataField as UTSJSONObject).getString("filename");
					finish(IngestStatusResponse(doc_id = docId, status = "ready", chunk_count = chunks, error = null, filename = fname), null);
				} else if (st == "failed") {
					val errStr = (dataField as UTSJSONObject).getString("error");
					val fname = (dataField as UTSJSONObject).getString("filename");
					finish(IngestStatusResponse(doc_id = docId, status = "failed", chunk_count = 0, error = errStr ?: "解析失败", filename = fname), null);
				}
				// 其他 status 忽略, 等下一条推送
			}
			 catch (parseErr: Throwable) {
				console.log("[knowledge/upload] WS message parse err:", JSON.stringify(parseErr));
			}
		});
		// A socket error rejects with the raw error object.
		task.onError(fun(err: Any?){
			console.log("[knowledge/upload] WS onError:", JSON.stringify(err));
			finish(null, err);
		});
		// onClose also fires after finish closes the socket itself. That second finish call is
		// ignored because the promise has already settled.
		task.onClose(fun() {
			console.log("[knowledge/upload] WS onClose");
			// Closed before a final status: reject now, so the caller polls at once
			finish(null, _uO("code" to -7, "msg" to "WS 已关闭"));
		});
		// 5 分钟总超时
		setTimeout(fun() {
			// Fires 300000 ms (5 minutes) after connecting. If a final status came earlier, this
			// rejection has no effect.
			finish(null, _uO("code" to -6, "msg" to "WS 等推送超时(5 分钟)"));
		}
		, 300000);
	});
}
// 轮询 fallback — WS 失败时用. 每 2s 间隔, 最多 150 次.
fun pollIngestStatus(docId: String): UTSPromise<IngestStatusResponse> {
	return UTSPromise({ resolve, reject ->
		val intervalMs = 2000;
		val maxPolls = 150;
		var polls = 0;
		// tick schedules the next poll only after the current response arrives, so requests never
		// overlap.
		fun tick() {
			polls++;
			// polls is counted before each request. The 151st tick rejects with code -6 instead of
			// sending a request.
			if (polls > maxPolls) {
				reject(_uO("code" to -6, "msg" to "轮询超时"));
				return;
			}
			get("knowledge/upload/" + docId + "/status", _uO()).then(fun(data: Any?) {
				// The get helper returns the unwrapped payload. Any status other than ready or
				// failed, including a missing one, means poll again.
				val status = if (data != null && UTSAndroid.`typeof`(data) == "object") (data as UTSJSONObject).getString("status") else null;
				if (status == "ready" || status == "failed") {
					resolve(JSON.parse<IngestStatusResponse>(JSON.stringify(data))!!);
				} else {
					setTimeout(fun() {
						tick();
					}
					, intervalMs);
				}
			}).`catch`(fun(err: Any?) {
				// A single failed request, such as a network error or a non-200 envelope, ends
				// polling at once. There is no retry.
				reject(err);
			});
		}
		// The first poll is also delayed by 2 s, so even an immediate ready is seen only after
		// that delay.
		setTimeout(fun() {
			tick();
		}
		, intervalMs);
	});
}
// 字节格式化 (B/KB/MB/GB).
fun formatSize(bytes: Number): String {
	// Zero and negative sizes both print "0 B".
	if (bytes <= 0) return "0 B";
	val units = _uA(
		"B",
		"KB",
		"MB",
		"GB"
	);
	var idx: Number = 0;
	var size: Number = bytes;
	// Divides by 1024 until the value is under 1024 or the unit is GB. Example: 5368709120 becomes
	// 5 after three divisions, giving "5.0 GB".
	while (size >= 1024 && idx < units.length - 1) {
		size = size / 1024;
		idx++;
	}
	// One decimal is shown only for values under 10 in KB or larger. Example: 1536 gives "1.5 KB",
	// 20480 gives "20 KB", and 500 gives "500 B".
	val decimals = if (size < 10 && !numberEquals(idx, 0)) 1 else 0;
	return size.toFixed(decimals) + " " + units[idx];
}
/**
 * Child components of the index page. The middle component's setup also receives the SetupContext.
 */
val GenPagesIndexCompsJZIndexNavClass = CreateVueComponent(GenPagesIndexCompsJZIndexNav::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "component", name = "", inheritAttrs = GenPagesIndexCompsJZIndexNav.inheritAttrs, inject = GenPagesIndexCompsJZIndexNav.inject, props = GenPagesIndexCompsJZIndexNav.props, propsNeedCastKeys = GenPagesIndexCompsJZIndexNav.propsNeedCastKeys, emits = GenPagesIndexCompsJZIndexNav.emits, components = GenPagesIndexCompsJZIndexNav.components, styles = GenPagesIndexCompsJZIndexNav.styles, setup = { vm: VueComponent -> GenPagesIndexCompsJZIndexNav.setup(vm as GenPagesIndexCompsJZIndexNav) });
}, { instance, _ -> GenPagesIndexCompsJZIndexNav(instance) }
);
val GenPagesIndexCompsJZIndexMiddleClass = CreateVueComponent(GenPagesIndexCompsJZIndexMiddle::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "component", name = "", inheritAttrs = GenPagesIndexCompsJZIndexMiddle.inheritAttrs, inject = GenPagesIndexCompsJZIndexMiddle.inject, props = GenPagesIndexCompsJZIndexMiddle.props, propsNeedCastKeys = GenPagesIndexCompsJZIndexMiddle.propsNeedCastKeys, emits = GenPagesIndexCompsJZIndexMiddle.emits, components = GenPagesIndexCompsJZIndexMiddle.components, styles = GenPagesIndexCompsJZIndexMiddle.styles, setup = { vm: VueComponent, ctx: SetupContext -> GenPagesIndexCompsJZIndexMiddle.setup(vm as GenPagesIndexCompsJZIndexMiddle, ctx) });
}, { instance, _ -> GenPagesIndexCompsJZIndexMiddle(instance) }
);
val GenPagesIndexCompsJZIndexInputClass = CreateVueComponent(GenPagesIndexCompsJZIndexInput::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "component", name = "", inheritAttrs = GenPagesIndexCompsJZIndexInput.inheritAttrs, inject = GenPagesIndexCompsJZIndexInput.inject, props = GenPagesIndexCompsJZIndexInput.props, propsNeedCastKeys = GenPagesIndexCompsJZIndexInput.propsNeedCastKeys, emits = GenPagesIndexCompsJZIndexInput.emits, components = GenPagesIndexCompsJZIndexInput.components, styles = GenPagesIndexCompsJZIndexInput.styles, setup = { vm: VueComponent -> GenPagesIndexCompsJZIndexInput.setup(vm as GenPagesIndexCompsJZIndexInput) });
}, { instance, _ -> GenPagesIndexCompsJZIndexInput(instance) }
);
val GenPagesIndexIndexClass = CreateVueComponent(GenPagesIndexIndex::class.java, fun(): VueComponentOptions {
	return VueComponentOptions(type = "page", name = "", inheritAttrs = GenPagesIndexIndex.inheritAttrs, inject = GenPagesIndexIndex.inject, props = GenPagesIndexIndex.props, propsNeedCastKeys = GenPagesIndexIndex.propsNeedCastKeys, emits = GenPagesIndexIndex.emits, components = GenPagesIndexIndex.components, styles = GenPagesIndexIndex.styles, setup = { vm: VueComponent -> GenPagesIndexIndex.setup(vm as GenPagesIndexIndex) });
}, { instance, renderer -> GenPagesIndexIndex(instance, renderer) }
);
/**
 * Wraps the app in an object under the key "app", and main casts it back to VueApp.
 */
fun createApp(): UTSJSONObject {
	return _uO("app" to createSSRApp(GenAppClass));
}
/**
 * Runs when this file's top-level values are initialized, so the global config returns the app
 * styles from the start.
 */
val runBlock1 = run {
	__uniConfig.getAppStyles = { GenApp.styles };
}
/**
 * Launch page metadata, which names the same login route as entryPagePath in defineAppConfig.
 */
public val __uniLaunchPage: Map<String, Any?> = _uM(
	"url" to "pages/login/login",
	"style" to _uM(
		"navigationBarTitleText" to "登录",
		"navigationStyle" to "custom"
	)
);
/**
 * Routes are pushed in this order onto the shared route list. Only the login route has isQuit set
 * to true.
 */
public fun definePageRoutes() {
	__uniRoutes.push(UniPageRoute(
		path = "pages/login/login",
		component = GenPagesLoginLoginClass,
		meta = UniPageMeta(
			isQuit = true
		),
		style = _uM(
			"navigationBarTitleText" to "登录",
			"navigationStyle" to "custom"
		)
	));
	__uniRoutes.push(UniPageRoute(
		path = "pages/register/register",
		component = GenPagesRegisterRegisterClass,
		meta = UniPageMeta(
			isQuit = false
		),
		style = _uM(
			"navigationBarTitleText" to "注册",
			"navigationStyle" to "custom"
		)
	));
	__uniRoutes.push(UniPageRoute(
		path = "pages/index/index",
		component = GenPagesIndexIndexClass,
		meta = UniPageMeta(
			isQuit = false
		),
		style = _uM(
			"navigationBarTitleText" to "花间住",
			"navigationStyle" to "custom"
		)
	));
}
/**
 * Fills in the global config and sets ready to true at the end, after every other field has been
 * assigned.
 */
public fun defineAppConfig() {
	__uniConfig.entryPagePath = "/" + "pages/login/login";
	__uniConfig.globalStyle = _uM(
		"navigationBarTextStyle" to "black",
		"navigationBarTitleText" to "uni-app x",
		"navigationBarBackgroundColor" to "#F8F8F8",
		"backgroundColor" to "#F8F8F8"
	);
	// No tab bar is configured, so tabBar is set to null.
	__uniConfig.getTabBarConfig = fun(): Map<String, Any?>? {
		return null;
	}
	;
	__uniConfig.tabBar = __uniConfig.getTabBarConfig();
	__uniConfig.conditionUrl = "";
	__uniConfig.uniIdRouter = _uM();
	__uniConfig.ready = true;
}
/**
 * Casts the running app to GenUniApp, so it only works after main has mounted that app.
 */
fun getApp(): GenUniApp {
	return getUniApp() as GenUniApp;
}
fun main(app: UniNativeApp) {
	// Style isolation, routes and config are set up in this order before mount, so the pages exist
	// when the app starts on the login entry page.
	enableStyleIsolation();
	definePageRoutes();
	defineAppConfig();
	(createApp()["app"] as VueApp).mount(app, GenUniApp());
}
