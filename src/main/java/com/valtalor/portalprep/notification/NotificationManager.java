/*
 * Decides on each tick whether the portal-prep HUD shows and which issues it lists, and keeps the
 * per-trip snooze sets that filter inventory inspection. update() records the scanned cluster and
 * detects a dimension switch. It then passes a fixed chain of gates, each of which can return
 * hidden early: the global switch, arrival suppression after a dimension change, cluster presence
 * and context, target profile, enter/exit hysteresis, active issues, and finally cooldown plus
 * signature dedup. Session fields and the per-cluster alert tick and signature maps carry over
 * between calls, so update is expected once per tick with increasing ticks. onDimensionChanged,
 * onWorldLeave and clearAllTripSnoozes each reset part of that shared state.
 */
package com.valtalor.portalprep.notification;

import com.valtalor.portalprep.config.PortalPrepConfig;
import com.valtalor.portalprep.inventory.InventoryInspector;
import com.valtalor.portalprep.inventory.InventorySnapshot;
import com.valtalor.portalprep.model.CheckFinding;
import com.valtalor.portalprep.model.CheckRuleId;
import com.valtalor.portalprep.model.PrepProfile;
import com.valtalor.portalprep.portal.PortalCluster;
import com.valtalor.portalprep.portal.PortalDetectionLogic;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 通知管理器：管理单次使用的 Trip Snooze 状态，
 * 以及每个传送门 cluster 的 HUD dismissal 跟踪。
 *
 * <p><b>Snooze 模型</b>：所有 snooze 均为单次使用——它们在世界退出
 * （{@link #onWorldLeave()}）、主世界归来（{@link #onDimensionChanged}）
 * 或显式调用 {@link #clearAllTripSnoozes()} 时清除。
 *
 * <p><b>HUD 去重模型</b>：每次 HUD 显示时，会记录该 HUD 中显示的
 * 每个活动 Issue 的签名。HUD 被隐藏（冷却期内无新增 Issue）后，
 * 在同一 cluster 的接近会话中，只有出现之前未曾记录过的新 Issue 时才会重新显示。
 *
 * <p><b>Dimension-change 抑制</b>：
 * <ol>
 *   <li>{@link #onDimensionChanged} 开启一个宽限窗口
 *       （{@link #DIMENSION_CHANGE_GRACE_TICKS}）；</li>
 *   <li>若客户端从非主世界回到主世界，额外清除所有 Trip Snooze；</li>
 *   <li>宽限窗口结束后，只要玩家仍在退出半径内靠近任意传送门聚落，
 *       HUD 就保持隐藏；离开后解除抑制。</li>
 * </ol>
 */
public final class NotificationManager {

    // ── 状态 ─────────────────────────────────────────────────────────────────

    private final EnumSet<CheckRuleId> snoozedRules = EnumSet.noneOf(CheckRuleId.class);
    /**
     * Rule snoozes are passed to InventoryInspector as a whole set, while profile snoozes reach it
     * only as a boolean for the profile currently being inspected.
     */
    private final EnumSet<PrepProfile> snoozedProfiles = EnumSet.noneOf(PrepProfile.class);

    // ── Dimension-change & arrival tracking ─────────────────────────────────

    /**
     * 上一 tick 观察到的 dimension id；用于检测 dim 切换事件。
     */
    private String lastDimensionId = null;

    /**
     * Dimension-change 后宽限窗口结束的时刻（tick）。
     * 为 {@code -1L} 表示未处于宽限窗口内。
     * 在宽限期内无论距离多少，HUD 都不显示。
     */
    private long postDimensionGraceUntilTick = -1L;

    /**
     * {@code true} 表示 dim 变化后的到达抑制仍生效：
     * 宽限期结束且玩家离开附近传送门后才解除。
     */
    private boolean arrivalPortalSuppressed = false;

    /**
     * 最近一次扫描到的传送门聚落（未经 exit 判断，仅记录供 HUD 使用）。
     */
    private PortalCluster lastDetectedCluster = PortalCluster.none();

    // ── HUD dismissal 状态 ───────────────────────────────────────────────────

    /**
     * 当前接近会话对应的 clusterKey。
     * null = 不在任何支持 Auto Prep 的接近中。
     */
    private String activeApproachClusterKey = null;

    /**
     * 当前接近会话中 HUD 是否处于被隐藏（dismiss）状态。
     */
    private boolean hudDismissedDuringCurrentApproach = false;

    /**
     * 当前 HUD 状态（由 update() 返回）。
     */
    private HudAlertState currentHudState = HudAlertState.hidden();

    /**
     * 维护每个支持 Auto Prep 的 clusterKey 最后一次告警时的 tick（节流）。
     */
    private final Map<String, Long> clusterLastAlertTick = new HashMap<>();

    /**
     * 维护每个支持 Auto Prep 的 clusterKey 最后一次告警时的活动签名集合（去重）。
     */
    private final Map<String, Set<String>> clusterLastAlertSignatures = new HashMap<>();

    // ── 主更新循环 ───────────────────────────────────────────────────────────

    /**
     * 将检测到的传送门聚落纳入生命周期管理并返回当前 HUD 状态。
     *
     * @param currentTick      当前游戏 tick
     * @param dimensionId      当前客户端所在 dimension id
     * @param detectedCluster  本 tick 扫描到的最近传送门
     * @param inventory        当前库存快照，用于 Issue 检测
     * @param config           当前配置（提供检测半径、冷却时长等）
     * @return 需要在 HUD 渲染的状态；不显示时为 {@link HudAlertState#hidden()}
     */
    public HudAlertState update(
            long currentTick,
            String dimensionId,
            PortalCluster detectedCluster,
            InventorySnapshot inventory,
            PortalPrepConfig config
    ) {
        // Normalising null here lets every later gate call isPresent and distanceBlocks directly,
        // and keeps getLastDetectedCluster from ever returning null.
        if (detectedCluster == null) detectedCluster = PortalCluster.none();
        // This is recorded before any gate, so the last scan is still available when auto warnings
        // are off or the HUD is suppressed.
        lastDetectedCluster = detectedCluster;

        // ── Dimension change ─────────────────────────────────────────────────
        if (dimensionId != null && lastDimensionId != null && !dimensionId.equals(lastDimensionId)) {
            // A change is detected only when both ids are non-null. The first update after
            // construction or onWorldLeave therefore just records the id and opens no grace
            // window.
            onDimensionChanged(lastDimensionId, dimensionId, currentTick);
        }
        // A null dimensionId is stored as well, so the next non-null id is not treated as a change
        // either.
        lastDimensionId = dimensionId;

        // ── Auto Warnings 全局开关 ────────────────────────────────────────────
        if (!config.isAutoWarningsEnabled()) {
            // Only the session key is cleared; alert history and snoozes survive. When warnings
            // are switched back on, a portal already in range starts a new session that is still
            // subject to cooldown.
            activeApproachClusterKey = null;
            currentHudState = HudAlertState.hidden();
            return currentHudState;
        }

        // ── 检测半径 + 滞回缓冲 ─────────────────────────────────────────────
        double enterRadius = config.getDetectionRadiusBlocks();
        // Example: with a detection radius of 8, a session starts at a distance of 8 or less and
        // ends only past 10.5.
        double exitRadius = enterRadius + HYSTERESIS_EXIT_BUFFER_BLOCKS; // 滞回阈值

        // ── Arrival 抑制：grace 窗口内直接隐藏 HUD ──────────────────────────────
        if (arrivalPortalSuppressed) {
            // The comparison is strict. A change at tick 1000 sets the limit to 1100, so ticks
            // 1000–1099 are always hidden, and from 1100 on only proximity keeps suppression
            // alive.
            boolean inGraceWindow = currentTick < postDimensionGraceUntilTick;
            // 使用退出半径作为判断条件，防止在边界反复横跳
            boolean stillNearAnyPortal = detectedCluster.isPresent()
                    && detectedCluster.distanceBlocks() <= exitRadius;

            // Any present cluster within the exit radius keeps suppression on, even one whose
            // context never triggers warnings. Clearing the session key means that once
            // suppression lifts, a portal must be re-entered within the enter radius.
            if (inGraceWindow || stillNearAnyPortal) {
                activeApproachClusterKey = null;
                currentHudState = HudAlertState.hidden();
                return currentHudState;
            } else {
                // 玩家确实离开了传送门区域，解除抑制
                arrivalPortalSuppressed = false;
            }
        }

        // ── 无聚落 / 上下文不触发预提示 → 无 HUD ─────────────────────────────
        if (!detectedCluster.isPresent() || !detectedCluster.contextType().triggersAutoWarning()) {
            // Ending the approach clears the session and the dismissed flag but keeps per-cluster
            // history, so returning to the same portal later still faces the cooldown check.
            activeApproachClusterKey = null;
            hudDismissedDuringCurrentApproach = false;
            currentHudState = HudAlertState.hidden();
            return currentHudState;
        }

        // ── 获取 Auto Prep profile ────────────────────────────────────────
        PrepProfile profile = detectedCluster.targetProfile().orElse(null);
        // A context that triggers warnings but maps to no auto-prep profile shows nothing and
        // drops the session.
        if (profile == null) {
            activeApproachClusterKey = null;
            currentHudState = HudAlertState.hidden();
            return currentHudState;
        }

        // The key comes from the cluster anchor, not the player's position, so moving around the
        // same portal keeps the same session. A different anchor or context starts a new session.
        String clusterKey = detectedCluster.clusterKey();
        double dist = detectedCluster.distanceBlocks();

        // ── 滞回判定与会话跟踪 ────────────────────────────────────────────────
        boolean alreadyInThisClusterSession = clusterKey.equals(activeApproachClusterKey);
        // A new session must be within enterRadius, but an existing one stays alive up to
        // exitRadius. Example: with radius 8, a player at 9 blocks cannot start a session but
        // keeps one already running.
        if (!alreadyInThisClusterSession) {
            // 新进入会话：只有在 入场半径 内才能激活
            if (dist > enterRadius) {
                // 距离太远，隐藏并退出
                activeApproachClusterKey = null;
                hudDismissedDuringCurrentApproach = false;
                currentHudState = HudAlertState.hidden();
                return currentHudState;
            }
        } else {
            // 已在此会话内（滞回）：只要未超过退出阈值就保持激活
            if (dist > exitRadius) {
                // 玩家已远去，结束会话
                activeApproachClusterKey = null;
                hudDismissedDuringCurrentApproach = false;
                currentHudState = HudAlertState.hidden();
                return currentHudState;
            }
        }

        // ── 活动 Issue（排除 snoozed 规则、profile）────────────────────────
        List<CheckFinding> allFindings = InventoryInspector.inspectProfile(
                profile, inventory, config, snoozedRules, snoozedProfiles.contains(profile));

        // Snoozed rules and profiles are already handled inside inspectProfile; this step keeps
        // only findings flagged as active alerts.
        List<CheckFinding> activeIssues = allFindings.stream()
                .filter(CheckFinding::isActiveAlert)
                .toList();

        // The session key is kept even with no issues. If issues appear later in the same
        // approach, they take the in-session path: they show at once with no cooldown check and
        // without updating the alert tick.
        if (activeIssues.isEmpty()) {
            // 无需显示 HUD，但保持会话跟踪
            activeApproachClusterKey = clusterKey;
            currentHudState = HudAlertState.hidden();
            return currentHudState;
        }

        // ── 冷却 & 去重核心判定 ───────────────────────────────────────────────
        Set<String> currentSignatures = activeIssues.stream()
                .map(CheckFinding::signature)
                .collect(Collectors.toSet());

        // This branch runs on the first tick of a new session that has issues, and it is the only
        // place the cooldown is consulted.
        if (!alreadyInThisClusterSession) {
            // 新聚落会话开始：检查 cooldown
            activeApproachClusterKey = clusterKey;
            hudDismissedDuringCurrentApproach = false;

            Long lastAlertTick = clusterLastAlertTick.get(clusterKey);
            Set<String> lastSignatures = clusterLastAlertSignatures.getOrDefault(clusterKey, Set.of());
            
            // Seconds are converted at 20 ticks each, in long arithmetic. Example: 30 s gives 600
            // ticks.
            long cooldownTicks = config.getRepeatCooldownSeconds() * 20L;
            
            // 如果在冷却期内，且当前的错误没有新增，则自动隐藏，不惊扰玩家
            boolean withinCooldown = lastAlertTick != null && (currentTick - lastAlertTick) < cooldownTicks;
            // No new issues means the current signatures are a subset of the last recorded set.
            // Example: last {A,B} with current {A} counts as nothing new, while current {A,C}
            // counts as new because of C.
            boolean noNewIssues = lastSignatures.containsAll(currentSignatures);

            // A cluster that has never alerted has no tick recorded, so withinCooldown is false
            // and the HUD shows regardless of signatures.
            if (withinCooldown && noNewIssues) {
                // Marking the session dismissed sends later ticks of this approach to the branch
                // that re-shows only on unseen signatures, rather than the continuous-display
                // branch.
                hudDismissedDuringCurrentApproach = true;
                currentHudState = HudAlertState.hidden();
                return currentHudState;
            }

            // 通过检查，记录并显示
            clusterLastAlertTick.put(clusterKey, currentTick);
            // The tick and signatures stored here are what the next session at this cluster is
            // compared against.
            clusterLastAlertSignatures.put(clusterKey, new HashSet<>(currentSignatures));
            currentHudState = new HudAlertState(true, profile, clusterKey, activeIssues);
            return currentHudState;
        }

        // 已在此会话内且 HUD 已被隐藏：检查是否有新 Issue
        if (hudDismissedDuringCurrentApproach) {
            // 仅当有之前从未记录过的新 Issue 才重新显示
            Set<String> lastSignatures = clusterLastAlertSignatures.getOrDefault(clusterKey, Set.of());
            // Any signature missing from the record re-shows the HUD, restarts the cooldown from
            // this tick and clears the dismissed flag, so later ticks use continuous display.
            if (!lastSignatures.containsAll(currentSignatures)) {
                hudDismissedDuringCurrentApproach = false;
                clusterLastAlertTick.put(clusterKey, currentTick);
                clusterLastAlertSignatures.put(clusterKey, new HashSet<>(currentSignatures));
                currentHudState = new HudAlertState(true, profile, clusterKey, activeIssues);
                return currentHudState;
            }
            // The HUD stays hidden while nothing new appears, but the session key is kept, so the
            // player does not have to re-enter to see new issues.
            currentHudState = HudAlertState.hidden();
            return currentHudState;
        }

        // 会话中 HUD 未被隐藏：持续显示并更新签名
        clusterLastAlertSignatures.put(clusterKey, new HashSet<>(currentSignatures));
        currentHudState = new HudAlertState(true, profile, clusterKey, activeIssues);
        return currentHudState;
    }

    // ── Dimension / World 生命周期 ───────────────────────────────────────────

    /**
     * 处理 dimension 变化：
     * <ol>
     *   <li>开启 {@link #DIMENSION_CHANGE_GRACE_TICKS}（5 秒）宽限窗口，
     *       窗口内始终隐藏 HUD；</li>
     *   <li>若 {@code fromDimension != overworld && toDimension == overworld}
     *       判定为"返回主世界"，额外清除所有 Trip Snooze。</li>
     * </ol>
     *
     * @param fromDimension 旧 dimension id
     * @param toDimension   新 dimension id
     * @param currentTick   当前游戏 tick
     */
    public void onDimensionChanged(String fromDimension, String toDimension, long currentTick) {
        // 开启宽限窗口：只要在窗口内，HUD 永不显示
        postDimensionGraceUntilTick = currentTick + DIMENSION_CHANGE_GRACE_TICKS;
        // Arrival suppression is set on every dimension change, not only on returns to the
        // overworld. update checks it before any cluster logic.
        arrivalPortalSuppressed = true;

        // 清除 HUD 会话状态
        activeApproachClusterKey = null;
        hudDismissedDuringCurrentApproach = false;
        currentHudState = HudAlertState.hidden();

        // 若从非主世界返回主世界，清除所有 Trip Snooze
        if (fromDimension != null && !PortalDetectionLogic.DIM_OVERWORLD.equals(fromDimension)
                && PortalDetectionLogic.DIM_OVERWORLD.equals(toDimension)) {
            // This fires only for a non-overworld to overworld move with a known source: nether →
            // overworld clears, overworld → nether does not. Because clearAllTripSnoozes also
            // wipes alert history, the first approach after returning alerts without cooldown.
            clearAllTripSnoozes();
        }
    }

    /**
     * 处理玩家断连 / 世界退出。重置所有状态（含窗口与 snooze）。
     */
    public void onWorldLeave() {
        // With lastDimensionId null, the first update in the next world records its dimension
        // without opening a grace window.
        lastDimensionId = null;
        postDimensionGraceUntilTick = -1L;
        arrivalPortalSuppressed = false;
        lastDetectedCluster = PortalCluster.none();
        activeApproachClusterKey = null;
        hudDismissedDuringCurrentApproach = false;
        currentHudState = HudAlertState.hidden();
        clusterLastAlertTick.clear();
        clusterLastAlertSignatures.clear();
        clearAllTripSnoozes();
    }

    // ── Rule Snooze ──────────────────────────────────────────────────────────

    /**
     * 切换某条规则的 snooze 状态。
     */
    public void toggleRuleSnooze(CheckRuleId rule) {
        // EnumSet.add throws NullPointerException for a null rule, so a null argument fails here
        // rather than being stored.
        if (snoozedRules.contains(rule)) {
            snoozedRules.remove(rule);
        } else {
            snoozedRules.add(rule);
        }
    }

    public boolean isRuleSnoozed(CheckRuleId rule) {
        return snoozedRules.contains(rule);
    }

    // ── Profile Snooze ───────────────────────────────────────────────────────

    /**
     * 切换某个 profile 的 snooze 状态。
     */
    public void toggleProfileSnooze(PrepProfile profile) {
        // The profile toggle follows the same rule: add or remove in one call, and a null profile
        // throws from EnumSet.add.
        if (snoozedProfiles.contains(profile)) {
            snoozedProfiles.remove(profile);
        } else {
            snoozedProfiles.add(profile);
        }
    }

    public boolean isProfileSnoozed(PrepProfile profile) {
        return snoozedProfiles.contains(profile);
    }

    // ── 清除与统计 ───────────────────────────────────────────────────────────

    /**
     * 清除所有规则 snooze、profile snooze 和所有 cluster 告警归档（新一轮开始）。
     */
    public void clearAllTripSnoozes() {
        // Clearing history lets every cluster alert on its next new session regardless of
        // cooldown. Resetting the dismissed flag while a session is still active sends the next
        // update with issues to the continuous-display branch, so those issues show immediately.
        snoozedRules.clear();
        snoozedProfiles.clear();
        clusterLastAlertTick.clear();
        clusterLastAlertSignatures.clear();
        hudDismissedDuringCurrentApproach = false;
    }

    public int totalSnoozedCount() {
        // Rule and profile snoozes are counted together; a snoozed profile counts as one
        // regardless of how many rules it covers.
        return snoozedRules.size() + snoozedProfiles.size();
    }

    /**
     * 返回当前被 snooze 的规则集合（副本）。
     */
    public Set<CheckRuleId> getSnoozedRules() {
        // Returns a new EnumSet, so callers can modify it without touching the manager; copying
        // from an EnumSet also works when it is empty.
        return EnumSet.copyOf(snoozedRules);
    }

    /**
     * 最近一次扫描结果（无论是否触发 Auto Prep）。
     *
     * <p>不做 exit 判断。
     */
    public PortalCluster getLastDetectedCluster() {
        // Never null, because update, the field initialiser and onWorldLeave only ever store a
        // non-null cluster.
        return lastDetectedCluster;
    }

    /**
     * 当前 HUD 状态（最近一次 {@link #update} 的返回值）。
     */
    public HudAlertState getCurrentHudState() {
        return currentHudState;
    }
    // ── 静态常量 ─────────────────────────────────────────────────────────────

    /**
     * 滞回退出缓冲，设为 2.5 方块。离开时半径 = detectionRadiusBlocks + HYSTERESIS_EXIT_BUFFER_BLOCKS。
     */
    public static final double HYSTERESIS_EXIT_BUFFER_BLOCKS = 2.5;

    /**
     * Dimension 变化后 HUD 抑制窗口（tick 单位）。
     * 100 tick = 5 秒。宽限期内 HUD 直接隐藏。
     */
    public static final long DIMENSION_CHANGE_GRACE_TICKS = 100L;
}
