/*
 * Replays the messages recorded during a live broadcast in step with playback of its video.
 * Messages are fetched in two-minute segments of media time. A one-second timer compares
 * playerTime, pushed in through updatePlayerTime, with the window of media time already
 * dispatched. It downloads missing segments into a bounded cache and sends the messages in the
 * newly passed span to LiveMessageDispatcher. Start, seek and completion also fetch a single point
 * message for a reference time. The timer task, stopPlayback and the download success handler
 * synchronize on the instance because they share the cache and window fields.
 */
package unnamed;

import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.common.bean.ReplayData;
import com.renvozo.youyan.common.bean.ReplayDataPoint;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.mqtt.pb.Message;
import com.renvozo.youyan.common.bean.mqtt.pb.ReplayMessage;
import com.renvozo.youyan.common.bean.mqtt.pb.ReplayResponse;
import com.renvozo.youyan.common.eventbus.EventSegmentSeekBack;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;

public class ReplayManager {
	
	public static final String TAG = ReplayManager.class.getSimpleName();
	
	/**
	 * 每个数据循环时间，每2分钟为一片，加载和清理的时候以此为标准
	 */
	private static final long SEGMENT_DURATION_MS = 120 * 1000;
	
	/**
	 * 数据轮询时间
	 */
	private static final int STEP_MS = 1000;
	/**
	 * 缓存片段的数量
	 */
	private static final int MAX_CACHED_SEGMENTS = 10;
	
	/**
	 * 轮询计时器
	 */
	private Timer timer;
	
	/**
	 * 已下载的片段缓存，key为片段序号
	 */
	private final LinkedHashMap<Long, ReplayResponse> segmentCache = new LinkedHashMap<>();
	
	private LiveApi replayApi = new LiveApi();
	
	private long liveId;
	/**
	 * windowStart and windowEnd bound the media-time span [windowStart, windowEnd) whose messages
	 * have been dispatched; 0-0 means nothing has been dispatched yet.
	 */
	private long windowStart = 0;
	private long windowEnd = 0;
	/**
	 * Lets one segment request be in flight at a time. It is set in downloadSegment and cleared on
	 * failure or after the success handler, so other missing segments wait for a later tick.
	 */
	private boolean downloading = false;
	private long playerTime;
	private long seekTime;
	
	private static volatile ReplayManager instance;
	
	/**
	 * Double-checked locking; the volatile field makes an instance created by one thread fully
	 * visible to the others.
	 */
	public static ReplayManager getInstance() {
		if (instance == null) {
			synchronized (ReplayManager.class) {
				if (instance == null) {
					instance = new ReplayManager();
				}
			}
		}
		return instance;
	}
	
	private void setWindow(long start, long end) {
		windowStart = start;
		windowEnd = end;
	}
	
	/** 视频开始播放 */
	public void startPlayback(long liveId) {
		Debug.d(TAG, "LiveIn : " + liveId);
		this.liveId = liveId;
		// The point message for time 0 is requested before the timer starts, and an
		// EventSegmentSeekBack is posted.
		loadPoints(0, true);
		timer = new Timer("time-playback-segment" + liveId);
		// With delay 0 the first tick runs at once, then each tick follows STEP_MS after the
		// previous one.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
			synchronized (ReplayManager.this) {
				
				Debug.d(TAG, "media_player[" + playerTime + "] last_time[" + windowStart + "-" + windowEnd + "]");
				
				// Messages before windowEnd were already dispatched, so nothing is done until the
				// player passes windowEnd.
				if (playerTime > windowStart && playerTime < windowEnd) { //正常播放进度
					Debug.w(TAG, "openMessageStreamPollingOffLive player is slow : " + playerTime + "/" + windowStart + "-" + windowEnd);
				} else if (playerTime < windowStart) {
					Debug.w(TAG, "openMessageStreamPollingOffLive player is fast :" + playerTime + "/" + windowStart + "-" + windowEnd);
					// After the reset, the next tick sees the player ahead of the window. Within
					// one segment of 0, messages are dispatched again from time 0; otherwise the
					// jump below applies.
					setWindow(0, 0);
				} else if (playerTime > windowEnd) {
					
					// When the player is more than one segment past windowEnd, the window jumps to
					// the player instead of catching up, so the skipped span is never dispatched.
					// Example: windowEnd 100000 and playerTime 400000 (400000 - 120000 > 100000)
					// set the window to 400000-401000.
					if(playerTime - SEGMENT_DURATION_MS > windowEnd){
						setWindow(playerTime, playerTime + STEP_MS);
						Debug.d(TAG, "media is fast than a period and case force rectify");
					}
					
					// 下一次加载的窗口
					long next_time_start = windowEnd;
					// This reduces to playerTime + STEP_MS, so the new span runs from the old
					// windowEnd to one step past the player. Example: windowEnd 119500 and
					// playerTime 119800 give 119500-120800, which covers segments 0 and 1
					// (119500/120000 = 0, 120800/120000 = 1).
					long next_time_end = windowEnd + (playerTime - windowEnd) + STEP_MS;
					
					// 从第几片加载数据
					long segement_start = next_time_start / SEGMENT_DURATION_MS;
					// 到第几片加载数据(开始时间到结束时间可能跨多片)
					long segement_end = next_time_end / SEGMENT_DURATION_MS;
					
					Debug.d(TAG, "player[" + playerTime + "]  next_time[" + next_time_start + "-" + next_time_end + "]  segment[" + segement_start + "-" + segement_end + "]");
					
					boolean segementNeedDown = false;
					
					// Every missing segment is requested, but the downloading flag lets only the
					// first request through; the rest are requested again on later ticks.
					for (long i = segement_start; i <= segement_end; i++) {
						if (!segmentCache.containsKey(i)) {
							segementNeedDown = true;
							//只下载新的数据点
							downloadSegment(i * SEGMENT_DURATION_MS);
							Debug.w(TAG,"Need download segment : " + i);
						}
					}
					
					// Messages are dispatched only once every segment in the span is cached, so a
					// span is never partly delivered.
					if(!segementNeedDown){
						
						//如果所有缓存数据都存在，需要在本地查找数据
						//如果片段还在范围之内，则缓存命中
						LinkedList<Message> mqtt_msg_list = new LinkedList<>();
						for(long i = segement_start ; i <= segement_end ; i++){
							ReplayResponse cached_response = segmentCache.get(i);
							List<ReplayMessage> replayMessageList = cached_response.getReplayMessageList();
							for(ReplayMessage replayMessage : replayMessageList){
								// The half-open test keeps a message that sits on a shared
								// boundary from being dispatched in two consecutive spans.
								if(replayMessage.getTime() >= next_time_start && replayMessage.getTime() < next_time_end){
									mqtt_msg_list.add(replayMessage.getMessage());
								}
							}
						}
						if (mqtt_msg_list != null && !mqtt_msg_list.isEmpty()) {
							Debug.d(TAG, "find data [" + mqtt_msg_list.size() + "] in [" + next_time_start + "-" + next_time_end + "]");
							for (Message m : mqtt_msg_list) {
								handleMessage(m);
							}
							// The window advances only when something was found. Otherwise
							// windowEnd stays put and the next tick retries from the same start
							// with a wider span.
							setWindow(next_time_start, next_time_end);
						}
					}
					
				}
				
			}
			}
		}, 0, STEP_MS);

	}
	
	/** 视频停止播放 */
	public synchronized void stopPlayback() {
		Debug.d(TAG, "LiveOut : " +liveId);
		// Clearing the cache, times and window lets a later startPlayback begin from an empty
		// cache and a 0-0 window.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		downloading = false;
		segmentCache.clear();
		playerTime = 0;
		seekTime = 0;
		setWindow(0, 0);
	}
	
	public void handleMessage(Message message) {
		if (message != null) {
			// Null messages are ignored.
			LiveMessageDispatcher.dispatchMessage(message);
		}
	}
	
	/** 播放器开始播放 */
	public void onMediaPlayerStart() {
		//开始播发
		Debug.d(TAG, "OnMediaPlayerStart");
	}

	/**
	 * 播放器跳转进度
	 */
	public void onMediaPlayerSeek(long time) {
		Debug.d(TAG, "OnMediaPlayerSeek : " + time);
		seekTime = time;
		//根据seektime区分往前或者往后seek
		loadPoints(seekTime, seekTime < playerTime);
	}
	
	public void updatePlayerTime(long time){
		this.playerTime = time;
	}

	/**
	 * 播放器完成播放
	 */
	public void onMediaPlayerComplete() {
		Debug.d(TAG, "OnMediaPlayerComplete");
		// Reloads the point at time 0 and posts EventSegmentSeekBack, as startPlayback does.
		loadPoints(0, true);
	}

	/**
	 * 按参考时间加载数据点并分发
	 *
	 * @param referTime     参考时间
	 * @param backForeward  为true时发送EventSegmentSeekBack事件
	 */
	private void loadPoints(long referTime, boolean backForeward) {
		// Fetches one point message for referTime, Base64-decodes it, parses it as a protobuf
		// Message and dispatches it. A parse failure is only logged, and a failed request gets
		// only the base class handling.
		replayApi.getLiveSeqPoints(liveId, referTime,
				new JsonObjectResponseCallback<ReplayDataPoint>() {
					@Override
					public void handleFailure(ResponseBean responseBean) {
						super.handleFailure(responseBean);

					}

					@Override
					public void onSuccess(ReplayDataPoint point) {
						super.onSuccess(point);
						if (point != null) {
							try {
								Message msg =Message.parseFrom(Base64.decode(point.getReplay_data_point(), Base64.DEFAULT));
								handleMessage(msg);
							} catch (InvalidProtocolBufferException e) {
								Debug.w(e);
							}
						}
					}
				});
		// The event is posted right after getLiveSeqPoints is called, whether or not its callback
		// has run or succeeded.
		if (backForeward) {
			EventBus.getDefault().post(new EventSegmentSeekBack());
		}
	}

	/**
	 * 下载time所在的片段
	 */
	private void downloadSegment(final long time) {
		// 下载的片段，每2分钟一片，跟media time轴对应
		final long segment = time / SEGMENT_DURATION_MS;
		// The timer passes i * SEGMENT_DURATION_MS, so segment equals i here.
		if (segmentCache.containsKey(segment)) {
			Debug.w(TAG, "download segment [" + segment + "] bug segment has exist.");
			return;
		}
		if (downloading) {
			return;
		}
		downloading = true;
		// Requests the whole segment [segment * 120000, (segment + 1) * 120000) of media time.
		replayApi.getLiveSeqData(liveId, segment * SEGMENT_DURATION_MS, (segment + 1) * SEGMENT_DURATION_MS,
				new JsonObjectResponseCallback<ReplayData>() {

					@Override
					public void handleFailure(ResponseBean responseBean) {
						super.handleFailure(responseBean);
						downloading = false;
					}

					@Override
					public void onSuccess(ReplayData data) {
						super.onSuccess(data);
						synchronized (ReplayManager.this) {
						try {
							ReplayResponse response = null;
							if (data != null && data.getReplay_data() != null) {
								// 把下载的片段插入到Map尾部
								response = ReplayResponse.parseFrom(Base64.decode(data.getReplay_data(), Base64.DEFAULT));
							}
							// A null payload still stores an empty ReplayResponse, so the segment
							// counts as cached and is not requested again. A parse failure stores
							// nothing, and finally clears downloading so the segment can be
							// retried.
							segmentCache.put(segment, response != null ? response : ReplayResponse.newBuilder().build());

							// 如果超出规定的缓存片段数量，则找到离刚下载片段距离最远的那个片段并移除
							if (segmentCache.size() > MAX_CACHED_SEGMENTS) {
								long longestSegment = 0;
								long maxDistance = 0;
								final java.util.Iterator iterator = segmentCache.entrySet().iterator();
								while (iterator.hasNext()) {
									final Map.Entry entry = (Map.Entry) iterator.next();
									final long s = (Long) entry.getKey();
									final long distance = Math.abs(segment - s);
									if (distance > maxDistance) {
										longestSegment = s;
										maxDistance = distance;
									}
								}
								Debug.d(TAG, "remove : " + longestSegment);
								segmentCache.remove(longestSegment);
							}
						} catch (InvalidProtocolBufferException e) {
							Debug.w(e);
						} finally {
							downloading = false;
						}
						}

					}
				});
	}

}
