/*
 * A mutable pair of counters. Each plus method adds one, and clearPeriodicalCounter resets only
 * the periodical count; all of them return this, so calls can be chained.
 */
package unnamed;

/**
 * 社区未读计数（粘性事件）。
 */
public class PeriodicalCounterEvent {

    private int indexCounter;
    private int periodicalCounter;

    public PeriodicalCounterEvent plusIndexCounter() {
        indexCounter++;
        return this;
    }

    public PeriodicalCounterEvent plusPeriodicalCounter() {
        periodicalCounter++;
        return this;
    }

    /** 期刊已看过：清掉期刊计数（打开期刊页、离开期刊页时发出） */
    public PeriodicalCounterEvent clearPeriodicalCounter() {
        periodicalCounter = 0;
        return this;
    }

}
