/*
 * Builds the analytics Message objects for one session held in static fields. A resume opens the
 * session and returns its start message. Page end and event calls return one-item body messages,
 * and a pause returns a message carrying an end time. All methods share messageId, sessionId,
 * sessionStartTime and the msgBodyNum counter, so a resume must come first; until then every other
 * method returns null or does nothing. A page end needs an earlier addPageBeginEvent for the same
 * name, because its start time comes from PageBeginCache.
 */
package com.ralbenia.analytics.data.message;

import com.ralbenia.common.Common;
import com.ralbenia.common.ConsoleLog;

import java.util.LinkedList;
import java.util.Map;

public class MessageManage {
	private static String messageId = null;			// messageId = sessionId_msgType格式
	private static String sessionId = null;
	private static Long sessionStartTime = null;

	/**
	 * Counts body messages in the current session. Each page end, event and pause adds one. The
	 * count resets to 0 when a new session opens or when a pause brings it to MAX_MSG_BODY_NUM.
	 */
	private static int msgBodyNum = 0;
	private static final int MAX_MSG_BODY_NUM = 500;

	public static String getCurrentMessageId(){
		return messageId;
	}
	
	// 产生resume消息
	// 判断session是否有效，无效则创建并保存ss且清除pageCache, 从1开始
	public static Message addResumeEvent(){
		// A new session opens when Session.onResume() reports one is needed or when none exists
		// yet, for example on the first resume or after a pause hit the 500-message cap. Otherwise
		// the running session continues and null is returned.
		if(Session.onResume() || null == sessionId){
			sessionId = Session.newSessionId();
			sessionStartTime = Common.currentTime();
			msgBodyNum = 0;
			// Clearing the cache means a page begun before this session gets null from
			// addPageEndEvent.
			PageBeginCache.clear();
			messageId = sessionId+"_1";
			
	 		Message msgStart = new Message();
	 		msgStart.setId(messageId);
	 		msgStart.setSid(sessionId);
	 		msgStart.setSs(sessionStartTime);
	 		// Only the start message carries the _1 suffix. messageId switches to _2 right after,
	 		// so every later message of this session uses sessionId_2.
	 		messageId = sessionId+"_2";
	 		return msgStart;
		}
		else{
			ConsoleLog.debug("addResumeEvent(): sessionId is valid");
			return null;
		}
	}
	
	// 产生pause消息
	// session有效时产生pause消息，无效则丢弃该消息;消息数达到上限时清除session和pageCache
	// se为调用此函数的时间
	public static Message addPauseEvent(){
		if(null == sessionId){
			ConsoleLog.debug("addPauseEvent(): sessionId is null");
			return null;
		}
		else{
    		// Session.onPause() is called first. Unlike the other adders, the pause message is
    		// built even if the cap was already reached.
    		Session.onPause();
    		messageId = sessionId+"_2";
    		
    		Message msgPause = new Message();
    		msgPause.setId(messageId);
    		msgPause.setSid(sessionId);
    		msgPause.setSs(sessionStartTime);
    		msgPause.setSe(Common.currentTime());
    		
    		msgBodyNum++;
    		// Example: with 499 body messages counted, this pause makes 500. The session is
    		// cleared, so the next addResumeEvent starts a new one because sessionId is null. The
    		// returned pause message still carries the old ids.
    		if(msgBodyNum>=MAX_MSG_BODY_NUM){
    			ConsoleLog.debug("addPauseEvent(): message num is max");
    			sessionId = null;
    			sessionStartTime = null;
    			msgBodyNum = 0;
    			PageBeginCache.clear();
            }
    		return msgPause;
		}
	}
	
	// 页面开始时间，保存入PageBeginCache
	public static void addPageBeginEvent(String pageName){
		if(null==sessionId){
			ConsoleLog.debug("addPageBeginEvent(): sessionId is null");
			return;
		}
		else{
			ConsoleLog.debug("addPageBeginEvent(): save pageCache pageId="+pageName);
			// Nothing is counted toward msgBodyNum here; only the matching page end is counted.
			PageBeginCache.saveStartTime(pageName);
		}
	}
	
	// 结束页面，需要 pageBegin
	public static Message addPageEndEvent(String pageId, PageEvent pageAppend){
		if(null == sessionId){
			ConsoleLog.debug("addPageEndEvent(): sessionId is null");
			return null;
		}
		else if(msgBodyNum>=MAX_MSG_BODY_NUM){
			ConsoleLog.debug("addPageEndEvent(): message num is max");
			return null;
		}
		else{
			// 从PageBeginCache中取出pageId的开始时间，无开始缓存返回null
			Long startTime = PageBeginCache.popStartTime(pageId);
			// A missing begin returns null before messageId or msgBodyNum change, so an unmatched
			// end leaves no trace in the counters.
			if(null == startTime) 
				return null;
			// 完成了前两个判定，可以把messageid升级为2级
			messageId = sessionId+"_2";
			
			// 消息初始化, MessageId, ss
			Message msgPageEnd = new Message();
	 		msgPageEnd.setId(messageId);
	 		msgPageEnd.setSid(sessionId);
	 		msgPageEnd.setSs(sessionStartTime);
			
			// 新的PageEvent消息项
			PageEvent pageEvent = new PageEvent();
			pageEvent.setStartTime(startTime);
			pageEvent.setEndTime(Common.currentTime());
			
			// pageAppend must not be null. Only its non-null fields are copied, so the others stay
			// unset on the new event.
			if(null != pageAppend.getId())
				pageEvent.setId(pageAppend.getId());
			if(null != pageAppend.getName())
				pageEvent.setName(pageAppend.getName());
			if(null != pageAppend.getPath())
				pageEvent.setPath(pageAppend.getPath());
			if(null != pageAppend.getUrl())
				pageEvent.setUrl(pageAppend.getUrl());
			if(null != pageAppend.getType())
				pageEvent.setType(pageAppend.getType());
			if(null != pageAppend.getRemarks())
				pageEvent.setRemarks(pageAppend.getRemarks());
			
			// 将初始后的pageEvent加入到链表中
			LinkedList<PageEvent> pvs = new LinkedList<PageEvent>();
			pvs.addLast(pageEvent);
			msgPageEnd.setPvs(pvs);
			
			msgBodyNum++;
			return msgPageEnd;
		}
	}
	
	// 单事件统计
	public static Message addEvent(String eventId, CountEvent eventAppend){
		if(null==sessionId){
			ConsoleLog.debug("addEvent(1): sessionId is null");
			return null;
		}
		else if(msgBodyNum>=MAX_MSG_BODY_NUM){
			ConsoleLog.debug("addEvent(1): message num is max");
			return null;
		}
		else{ 
			// 完成了前两个判定，可以把messageid升级为2级
	 		messageId = sessionId+"_2";
			
	 		// 消息初始化, MessageId, ss
	 		Message msgEvent = new Message();
	 		msgEvent.setId(messageId);
	 		msgEvent.setSid(sessionId);
	 		msgEvent.setSs(sessionStartTime);
			
			// 新的CountEvent消息项
			CountEvent countEvent = new CountEvent();
			// The event gets a start time but no end time.
			countEvent.setId(eventId);
			countEvent.setStartTime(Common.currentTime());
			// A null eventAppend is replaced by an empty CountEvent, so the copy steps below copy
			// nothing. eventId and the start time are always set.
			if(null == eventAppend)
				eventAppend = new CountEvent();
			if(null != eventAppend.getName())
				countEvent.setName(eventAppend.getName());
			if(null != eventAppend.getPath())
				countEvent.setPath(eventAppend.getPath());
			if(null != eventAppend.getRemarks())
				countEvent.setRemarks(eventAppend.getRemarks());
			if(null != eventAppend.getType())
				countEvent.setType(eventAppend.getType());
			if(null != eventAppend.getUrl())
				countEvent.setUrl(eventAppend.getUrl());
			
			// 将初始后的countEvent加入到链表中
			LinkedList<CountEvent> evs = new LinkedList<CountEvent>();
			evs.addLast(countEvent);
			msgEvent.setEvs(evs);
			
			msgBodyNum++;
			return msgEvent;
		}
	}
	
	// 单事件统计（1 +　扩展属性）
	public static Message addEvent(String eventId, CountEvent eventAppend, Map<String, String> evInfos){
		if(null==sessionId){
			ConsoleLog.debug("addEvent(2): sessionId is null");
			return null;
		}
		else if(msgBodyNum>=MAX_MSG_BODY_NUM){
			ConsoleLog.debug("addEvent(2): message num is max");
			return null;
		}
		else{ 
			// 完成了前两个判定，可以把messageid升级为2级
	 		messageId = sessionId+"_2";
			
	 		// 消息初始化, MessageId, ss
	 		Message msgEvent = new Message();
	 		msgEvent.setId(messageId);
	 		msgEvent.setSid(sessionId);
	 		msgEvent.setSs(sessionStartTime);
			
			// 新的CountEvent消息项
			CountEvent countEvent = new CountEvent();
			countEvent.setId(eventId);
			countEvent.setStartTime(Common.currentTime());
			if(null == eventAppend)
				eventAppend = new CountEvent();
			if(null != eventAppend.getName())
				countEvent.setName(eventAppend.getName());
			if(null != eventAppend.getPath())
				countEvent.setPath(eventAppend.getPath());
			if(null != eventAppend.getRemarks())
				countEvent.setRemarks(eventAppend.getRemarks());
			if(null != eventAppend.getType())
				countEvent.setType(eventAppend.getType());
			if(null != eventAppend.getUrl())
				countEvent.setUrl(eventAppend.getUrl());
			// evInfos is the only addition over the two-argument addEvent. A null map leaves the
			// event's infos unset.
			if(null != evInfos)
				countEvent.setInfos(evInfos);
			
			// 将初始后的countEvent加入到链表中
			LinkedList<CountEvent> evs = new LinkedList<CountEvent>();
			evs.addLast(countEvent);
			msgEvent.setEvs(evs);
			
			msgBodyNum++;
			return msgEvent;
		}
	}
	
	// 单事件统计（1 + 2 + 时长事件优化版）
	public static Message addEvent(String eventId, CountEvent eventAppend, Map<String, String> evInfos, int value){
		if(null==sessionId){
			ConsoleLog.debug("addEvent(3): sessionId is null");
			return null;
		}
		else if(msgBodyNum>=MAX_MSG_BODY_NUM){
			ConsoleLog.debug("addEvent(3): message num is max");
			return null;
		}
		else{ 
			// 完成了前两个判定，可以把messageid升级为2级
	 		messageId = sessionId+"_2";
			
	 		// 消息初始化, MessageId, ss
	 		Message msgEvent = new Message();
	 		msgEvent.setId(messageId);
	 		msgEvent.setSid(sessionId);
	 		msgEvent.setSs(sessionStartTime);
			
			// 新的CountEvent消息项
			CountEvent countEvent = new CountEvent();
			countEvent.setId(eventId);
			countEvent.setStartTime(Common.currentTime());
			if(null == eventAppend)
				eventAppend = new CountEvent();
			if(null != eventAppend.getName())
				countEvent.setName(eventAppend.getName());
			if(null != eventAppend.getPath())
				countEvent.setPath(eventAppend.getPath());
			if(null != eventAppend.getRemarks())
				countEvent.setRemarks(eventAppend.getRemarks());
			if(null != eventAppend.getType())
				countEvent.setType(eventAppend.getType());
			if(null != eventAppend.getUrl())
				countEvent.setUrl(eventAppend.getUrl());
			if(null != evInfos)
				countEvent.setInfos(evInfos);
			// value is the only addition over the three-argument overload, and it is always set,
			// including 0.
			countEvent.setVal(value);
			
			// 将初始后的countEvent加入到链表中
			LinkedList<CountEvent> evs = new LinkedList<CountEvent>();
			evs.addLast(countEvent);
			msgEvent.setEvs(evs);
			
			msgBodyNum++;
			return msgEvent;
		}
	}
	
}
