/*
 * Runs a chat page: a reactive message list is shown through a middle list component, an input
 * starts a streamed reply, and a nav component reports file uploads. Sending pushes a user message
 * and an empty AI placeholder whose index is kept in pendingAiIndex. The stream callbacks rebuild
 * that placeholder through array copies, and finishStream clears the streaming state when the
 * stream ends or fails. History is loaded page by page from chatHistory: page 1 replaces the list
 * on mount or refresh, and later pages are appended. Errors recognised as auth failures go to the
 * login page, and unloading the page aborts any running stream.
 */
package uni.UNI873B0BB

import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.onShow
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.unref
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.compareTo
import io.dcloud.uts.plus
import io.dcloud.uts.minus
import io.dcloud.uts.times
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.indexOf
import io.dcloud.uts.toString
import io.dcloud.uts.wrapUTSPromise
import io.dcloud.uts.await
import io.dcloud.uts._uA
import io.dcloud.uts._uM

open class GenPagesIndexIndex : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
    companion object {
        // Runs once per page instance. It keeps all state in local refs and vars captured by the
        // nested functions, and it returns the render function.
        var setup: (__props: GenPagesIndexIndex) -> Any? = fun(__props): Any? {
            val _instance = getCurrentInstance()!!
            val _ctx = _instance.proxy as GenPagesIndexIndex
            val _cache = _instance.renderCache
            
            // The same welcome instance is compared by content in onSend and is restored whenever
            // history is empty or fails to load.
            val welcome = ChatMessage("ai", "您好，我是青禾居客服，专做农村自建房这一块的顾问。请问您想在哪儿盖房？预算大概多少？");
            val messages = ref<UTSArray<ChatMessage>>(_uA(welcome));
            // Each message is rebuilt with a sliced options array, so the list component gets new
            // objects on every change of messages rather than the stored ones.
            val shownMessages = computed<UTSArray<ChatMessage>>(fun(): UTSArray<ChatMessage> {
                return messages.value.map<ChatMessage>(fun(m): ChatMessage {
                    val copy = ChatMessage(m.role, m.content);
                    m.question?.let({ copy.question = it });
                    m.options?.let({ copy.options = it.slice() });
                    m.answered?.let({ copy.answered = it });
                    m.answeredOption?.let({ copy.answeredOption = it });
                    return copy;
                });
            });
            
            // 分页/加载状态
            val pageSize: Number = 20;
            // This is a plain var, not a ref, because only onLoadMore's next-page arithmetic reads
            // it and no render depends on it.
            var currentPage: Number = 1;
            val total = ref<Number>(0);
            val hasMore = ref(false);
            val refreshing = ref(false);
            val loadingMore = ref(false);
            // This guards onMounted so loadInitial runs at most once, and it keeps onShow from
            // scrolling before the first load starts.
            var mounted = false;
            
            // 流式状态
            val streaming = ref(false);
            // A non-null value means a stream is in flight. onSend aborts it, onSelectOption
            // refuses to act while it is set, and onUnload aborts it.
            var currentController: ChatStreamController? = null;
            // Holds the index of the AI placeholder for the current stream, or -1 when there is
            // none. Every callback checks it against the list length before writing.
            var pendingAiIndex: Number = -1;
            val activeTool = ref<String>("");
            // 中间消息列表组件实例，用于滚动到底部
            val middleRef = ref<Any?>(null);

            // DEBUG: 流式 chunk 序号 + 间隔监控
            var _chunkSeq: Number = 0;
            // This holds 0 until the first chunk arrives, so the first gap is logged as 0 instead
            // of the full epoch time.
            var _lastChunkAt: Number = 0;

            // The list component's exposed scrollToBottom is read through its instance. If it is
            // missing, nothing happens.
            fun scrollMiddleToBottom() {
                // The cast and call sit in a try because the ref can hold a value that is not the
                // list component.
                val m = middleRef.value;
                if (m != null) {
                    try {
                        (m as GenPagesIndexCompsJZIndexMiddle).scrollToBottom();
                    } catch (e: Throwable) { /* ignore */ }
                }
            }

            // The array is sliced before the element is replaced and then reassigned, so the ref
            // gets a new array instead of an in-place change.
            fun replaceMessage(idx: Number, msg: ChatMessage) {
                val nextArr = messages.value.slice();
                nextArr[idx] = msg;
                messages.value = nextArr;
            }

            // Adds a stop marker to the unfinished reply. A blank-line separator is used only when
            // some text already arrived, so an empty placeholder becomes just the marker.
            fun markPendingAborted() {
                if (pendingAiIndex >= 0 && pendingAiIndex < messages.value.length) {
                    val pendingMsg = messages.value[pendingAiIndex];
                    val sep = if (pendingMsg.content.length > 0) "\n\n" else "";
                    replaceMessage(pendingAiIndex, ChatMessage("ai", "${pendingMsg.content}${sep}（已停止）"));
                }
            }

            // Keeps any structured question, options and answered state already on the message and
            // swaps in the new text. Only when no question exists yet does it try to pull one out
            // of the text itself.
            fun buildAiMessage(prev: ChatMessage, content: String): ChatMessage {
                val msg = ChatMessage("ai", content, prev.question, prev.options, prev.answered, prev.answeredOption);
                // 尚未有结构化 question 时，尝试从正文中解析内联问题
                if (msg.question == null) {
                    val extracted = extractInlineQuestion(content);
                    if (extracted != null) {
                        msg.question = extracted.question;
                        msg.options = extracted.options;
                        // When a question is found, the text is stripped of it so the question is
                        // not shown twice.
                        msg.content = stripInlineQuestion(content);
                    }
                }
                return msg;
            }

            // This is called from onDone and from both onError branches. It re-enables the input,
            // because that input is disabled while streaming is true.
            fun finishStream() {
                streaming.value = false;
                activeTool.value = "";
                currentController = null;
                pendingAiIndex = -1;
            }

            // The checks are substring tests in this order, and the first match wins. "HTTP 5"
            // covers any 5xx status. Text that matches none is returned unchanged.
            fun friendlyError(raw: String): String {
                if (raw.indexOf("HTTP 401") >= 0) return "请先登录后再试";
                if (raw.indexOf("HTTP 403") >= 0) return "没有访问权限";
                if (raw.indexOf("HTTP 422") >= 0) return "消息内容不合规（空或过长）";
                if (raw.indexOf("HTTP 429") >= 0) return "请求过于频繁，请稍后再试";
                if (raw.indexOf("HTTP 5") >= 0) return "服务暂不可用，请稍后重试";
                if (raw.indexOf("网络异常") >= 0) return "网络异常，请检查网络后重试";
                return raw;
            }

            // An object counts as an auth error when it reads as a UTSJSONObject with code 401,
            // 40101 or 40001, or with a msg containing the usercode marker. If the cast fails,
            // code and msg stay null, so the result is false. A string counts when it contains
            // that marker or "HTTP 401".
            fun isAuthError(err: Any?): Boolean {
                if (err == null) return false;
                if (UTSAndroid.`typeof`(err) == "object") {
                    var code: Number? = null;
                    var msg: String? = null;
                    try {
                        val obj = err as UTSJSONObject;
                        code = obj.getNumber("code");
                        msg = obj.getString("msg");
                    } catch (e: Throwable) {
                        console.log("[isAuthError] cast UTSJSONObject failed:", JSON.stringify(e));
                    }
                    if (numberEquals(code, 401) || numberEquals(code, 40101) || numberEquals(code, 40001)) return true;
                    if (msg != null && msg.indexOf("usercode 缺失") >= 0) return true;
                } else if (UTSAndroid.`typeof`(err) == "string") {
                    val s = err as String;
                    if (s.indexOf("usercode 缺失") >= 0) return true;
                    if (s.indexOf("HTTP 401") >= 0) return true;
                }
                return false;
            }

            // A running stream is aborted and its placeholder marked as stopped before a new one
            // starts, so at most one placeholder receives callbacks.
            fun onSend(content: String) {
                if (currentController != null) {
                    currentController!!.abort();
                    markPendingAborted();
                    currentController = null;
                }
                console.log("[chat] send:", content);
                // 仅剩欢迎语时，首次发送前先清空
                if (numberEquals(messages.value.length, 1) && messages.value[0].content == welcome.content) {
                    messages.value = UTSArray<ChatMessage>();
                }
                messages.value.push(ChatMessage("user", content));
                // The index is read before the placeholder push. For example, with 3 messages, the
                // user push makes 4, pendingAiIndex becomes 4, and the placeholder then lands at
                // index 4.
                pendingAiIndex = messages.value.length;
                messages.value.push(ChatMessage("ai", ""));
                streaming.value = true;
                activeTool.value = "";

                // The full text so far is passed in, not just the delta. Each callback rebuilds
                // the placeholder from it.
                currentController = chatStream(content, ChatStreamCallbacks(
                    onMessage = fun(delta, full) {
                        _chunkSeq++;
                        val now = Date.now();
                        // The gap is the time in milliseconds since the previous chunk, and it is
                        // used only for the log line.
                        val gap: Number = if (numberEquals(_lastChunkAt, 0)) 0 else (now - _lastChunkAt);
                        _lastChunkAt = now;
                        console.log("[chat] msg chunk #${_chunkSeq.toString(10)} +${delta.length}B (full=${full.length}, gap=${gap.toString(10)}ms)");
                        // If a refresh or a load-more has replaced the list, the stored index may
                        // no longer fit it, so the write is skipped.
                        if (pendingAiIndex >= 0 && pendingAiIndex < messages.value.length) {
                            val prev = messages.value[pendingAiIndex];
                            replaceMessage(pendingAiIndex, buildAiMessage(prev, full));
                        }
                    },
                    onTool = fun(toolId, _) {
                        console.log("[chat] tool:", toolId);
                        // Set to the tool id and passed to the list as activeTool. finishStream
                        // clears it.
                        activeTool.value = toolId;
                    },
                    onQuestion = fun(q, opts) {
                        console.log("[chat] question:", q, opts);
                        if (pendingAiIndex >= 0 && pendingAiIndex < messages.value.length) {
                            val prev = messages.value[pendingAiIndex];
                            // The structured question replaces any earlier one, keeps the text
                            // already streamed, and starts with answered set to false.
                            replaceMessage(pendingAiIndex, ChatMessage("ai", prev.content, q, opts, false));
                        }
                    },
                    onDone = fun(full) {
                        console.log("[chat] done, full content len=${full.length}, chunks=${_chunkSeq.toString(10)}");
                        // The chunk counters are reset only here, so after an error or an abort
                        // the next stream continues the numbering.
                        _chunkSeq = 0;
                        _lastChunkAt = 0;
                        if (pendingAiIndex >= 0 && pendingAiIndex < messages.value.length) {
                            val prev = messages.value[pendingAiIndex];
                            // The final full text goes through buildAiMessage again, so an inline
                            // question can still be pulled out at the end.
                            replaceMessage(pendingAiIndex, buildAiMessage(prev, full));
                        }
                        finishStream();
                    },
                    onError = fun(raw) {
                        console.log("[chat] error:", raw);
                        // On an auth error the placeholder is left as it is, and the page goes to
                        // login.
                        if (isAuthError(raw)) {
                            finishStream();
                            goToLogin();
                            return;
                        }
                        if (pendingAiIndex >= 0 && pendingAiIndex < messages.value.length) {
                            val prev = messages.value[pendingAiIndex];
                            // The streamed text is replaced, not extended, by the mapped error
                            // text. Any question already set on the message is kept.
                            replaceMessage(pendingAiIndex, buildAiMessage(prev, "抱歉，出了点问题：${friendlyError(raw)}"));
                        }
                        finishStream();
                    },
                ));
            }

            // idx is the message's position in the list. Selection is ignored when idx is out of
            // range, while a stream runs, on non-AI messages, or on an already answered message.
            fun onSelectOption(idx: Number, optionText: String) {
                console.log("[chat] select option:", idx, optionText);
                if (idx < 0 || idx >= messages.value.length) return;
                if (currentController != null) return;
                val prev = messages.value[idx];
                if (prev.role != "ai") return;
                if (prev.answered == true) return;
                // The message is marked answered before sending, so a second tap is rejected by
                // the answered check.
                replaceMessage(idx, ChatMessage("ai", prev.content, prev.question, prev.options, true, optionText));
                // The chosen option becomes the next user message and starts a new stream.
                onSend(optionText);
            }

            fun loadInitial(): UTSPromise<Unit> {
                return wrapUTSPromise(suspend w@{
                    try {
                        // Always asks for page 1, which makes this both the first load and the
                        // refresh.
                        val resp = await(chatHistory(1, pageSize));
                        console.log("[chat] loadInitial ok, total=" + resp.total.toString(10) + ", items=" + resp.items.length.toString(10));
                        total.value = resp.total;
                        currentPage = 1;
                        if (resp.total > 0) {
                            messages.value = historyToChatMessages(resp.items);
                            // For example, a total of 35 with pageSize 20 gives hasMore true, and
                            // a total of 20 gives false.
                            hasMore.value = resp.total > pageSize;
                        } else {
                            // An empty history shows only the welcome, which the next onSend
                            // clears.
                            messages.value = _uA(welcome);
                            hasMore.value = false;
                        }
                        console.log("[chat] messages set, count=" + messages.value.length.toString(10));
                        scrollMiddleToBottom();
                    } catch (e: Throwable) {
                        console.log("[chat] loadInitial failed")
                        // The page goes to login, and messages and hasMore are left as they are.
                        if (isAuthError(e)) {
                            goToLogin();
                            return@w;
                        }
                        // 接口失败兜底为一条欢迎
                        if (numberEquals(messages.value.length, 0)) {
                            messages.value = _uA(welcome);
                        }
                        // After a non-auth failure, existing messages are kept, but further paging
                        // is switched off until a later load succeeds.
                        hasMore.value = false;
                    }
                });
            }

            fun onRefresh(): UTSPromise<Unit> {
                return wrapUTSPromise(suspend w@{
                    // A refresh is refused during a stream, because loadInitial would replace the
                    // list that pendingAiIndex points into.
                    if (streaming.value) return@w;
                    refreshing.value = true;
                    try {
                        await(loadInitial());
                    } finally {
                        // This is reset in finally, so the refresh indicator clears even if
                        // loadInitial throws.
                        refreshing.value = false;
                    }
                });
            }

            fun onLoadMore(): UTSPromise<Unit> {
                return wrapUTSPromise(suspend w@{
                    // Returns early during a stream, while another page load is running, or when
                    // no more pages are known.
                    if (streaming.value || loadingMore.value || !hasMore.value) return@w;
                    loadingMore.value = true;
                    try {
                        val nextPage = currentPage + 1;
                        val resp = await(chatHistory(nextPage, pageSize));
                        val items = historyToChatMessages(resp.items);
                        // 将下一页记录拼接到当前数组末尾
                        messages.value = messages.value.concat(items);
                        // currentPage moves forward only after a successful fetch, so a failed
                        // page is asked for again next time.
                        currentPage = nextPage;
                        total.value = resp.total;
                        // For example, page 2 with pageSize 20 and a total of 35 gives 40 < 35,
                        // which is false, so loading stops.
                        hasMore.value = (nextPage * pageSize) < resp.total;
                    } catch (e: Throwable) {
                        console.log("[chat] loadMore failed:", e);
                        if (isAuthError(e)) goToLogin();
                    } finally {
                        loadingMore.value = false;
                    }
                });
            }

            // Adds an AI notice for an upload reported by the nav component. A missing filename
            // becomes a generic word, a missing count becomes 0, and a missing size becomes empty.
            fun onUploaded(resp: UTSJSONObject) {
                val fname = resp.getString("filename") ?: "文件";
                val chunkCount: Number = resp.getNumber("chunk_count") ?: 0;
                val sizeText = resp.getString("size_text") ?: "";
                val msg = ChatMessage(
                    "ai",
                    "已上传 $fname (共 ${chunkCount.toString(10)} 段, $sizeText)。您可以直接问里面的具体数字或规格。"
                );
                // The array is copied before the push, so the ref gets a new array, just as in
                // replaceMessage.
                val next = messages.value.slice();
                next.push(msg);
                messages.value = next;
            }

            onMounted(fun() {
                if (mounted) return;
                mounted = true;
                // The promise is not awaited. loadInitial handles its own errors and scrolls to
                // the bottom itself.
                loadInitial();
            });

            // 页面再次显示时滚动到底部
            onShow(fun() {
                if (!mounted) return;
                // Scrolls to the bottom after the first mount each time the page is shown again.
                // The list ref must be set.
                if (middleRef.value != null) scrollMiddleToBottom();
            });

            onUnload(fun() {
                // Aborts any running stream so its callbacks stop once the page is gone.
                if (currentController != null) {
                    currentController!!.abort();
                    currentController = null;
                }
            });

            return fun(): Any? {
                // Patch flag 8 with the name arrays marks which props are dynamic. The input is
                // disabled during streaming, so onSend cannot start a new stream from the input
                // then.
                return _cE("view", _uM("class" to "container"), _uA(
                    _cV(unref(GenPagesIndexCompsJZIndexNavClass), _uM("onUploaded" to ::onUploaded)),
                    _cV(unref(GenPagesIndexCompsJZIndexMiddleClass), _uM("ref_key" to "middleRef", "ref" to middleRef, "messages" to unref(shownMessages), "streaming" to unref(streaming), "activeTool" to unref(activeTool), "refreshing" to unref(refreshing), "loadingMore" to unref(loadingMore), "hasMore" to unref(hasMore), "onRefresh" to ::onRefresh, "onLoadmore" to ::onLoadMore, "onSelectOption" to ::onSelectOption), null, 8, _uA(
                        "messages",
                        "streaming",
                        "activeTool",
                        "refreshing",
                        "loadingMore",
                        "hasMore"
                    )),
                    _cV(unref(GenPagesIndexCompsJZIndexInputClass), _uM("onSend" to ::onSend, "disabled" to unref(streaming)), null, 8, _uA(
                        "disabled"
                    ))
                ));
            }
        }
        
        var inheritAttrs = true;
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = UTSArray<String>()
        var components: Map<String, CreateVueComponent> = _uM()
        // Built lazily once from styles0. The container fills the page as a flex column.
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
          _nCS(_uA(
            styles0
          ))
        }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                return _uM("container" to _pS(_uM("flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "flexDirection" to "column", "backgroundColor" to "#F5F5F5", "position" to "relative")))
            }
    }
}
