/*
 * Names the four stages of showing or hiding: before and after each.
 */
package unnamed;

/**
 * 展示/隐藏 状态类
 */
public enum ShowHideStage {

    DidShow,
    WillShow,

    DidHide,
    WillHide
}
