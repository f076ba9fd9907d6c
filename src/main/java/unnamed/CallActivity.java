package unnamed;

/**
 * 通话界面在会话列表里的名字：与聊天页打开的 VoipCallingActivity 是同一个界面（同样的 extra
 * "calledJid"、"startTimestamp"）。
 */
public class CallActivity extends VoipCallingActivity {
}
