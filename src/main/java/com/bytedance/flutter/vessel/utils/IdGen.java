/*
 * Generates 64-bit ids by packing the milliseconds since a fixed epoch, a datacenter id, a worker
 * id and a per-millisecond sequence into one long. get hands out a lazily created singleton fixed
 * at worker and datacenter 0, and nextId is synchronized so the shared sequence and lastTimestamp
 * advance under one lock. Each method first asks PatchProxy.proxy and returns its value when the
 * result is marked supported.
 */
package com.bytedance.flutter.vessel.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 64位ID (42(毫秒)+5(机器ID)+5(业务编码)+12(重复累加))
 */

public class IdGen {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The singleton uses worker and datacenter 0, so its ids differ only in time and sequence.
     */
    private IdGen() {
        this(0L, 0L);
    }

    /**
     * The holder class is initialized on the first get call, which creates the instance once
     * without explicit locking.
     */
    private static class IdGenHolder{
        private static final IdGen instance = new IdGen();
    }

    public static IdGen get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24053);
        if (result.isSupported) {
            return (IdGen) result.result;
        }
        return IdGenHolder.instance;
    }

    /** 开始时间截 */
    private long twepoch = 1288834974657L;

    /** 机器id所占的位数 */
    private long workerIdBits = 5L;

    /** 数据标识id所占的位数 */
    private long datacenterIdBits = 5L;

    /** 支持的最大机器id，结果是31 (这个移位算法可以很快的计算出几位二进制数所能表示的最大十进制数) */
    private long maxWorkerId = -1L ^ (-1L << workerIdBits);

    /** 支持的最大数据标识id，结果是31 */
    private long maxDatacenterId = -1L ^ (-1L << datacenterIdBits);

    /** 序列在id中占的位数 */
    private long sequenceBits = 12L;

    /** 机器ID向左移12位 */
    private long workerIdShift = sequenceBits;

    /** 数据标识id向左移17位(12+5) */
    private long datacenterIdShift = sequenceBits + workerIdBits;

    /** 时间截向左移22位(5+5+12) */
    private long timestampLeftShift = sequenceBits + workerIdBits + datacenterIdBits;

    /** 生成序列的掩码，这里为4095 (0b111111111111=0xfff=4095) */
    private long sequenceMask = -1L ^ (-1L << sequenceBits);

    /** 工作机器ID(0~31) */
    private long workerId;

    /** 数据中心ID(0~31) */
    private long datacenterId;

    /** 毫秒内序列(0~4095) */
    private long sequence = 0L;

    /** 上次生成ID的时间截 */
    private long lastTimestamp = -1L;

    /**
     * 构造函数
     * @param workerId     工作ID (0~31)
     * @param datacenterId 数据中心ID (0~31)
     */
    private IdGen(long workerId, long datacenterId) {
        // Field initializers run before this body, so maxWorkerId and maxDatacenterId already hold
        // 31 when the ranges are checked.
        if (workerId > maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format("worker Id can't be greater than %d or less than 0", maxWorkerId));
        }
        if (datacenterId > maxDatacenterId || datacenterId < 0) {
            throw new IllegalArgumentException(String.format("datacenter Id can't be greater than %d or less than 0", maxDatacenterId));
        }
        this.workerId = workerId;
        this.datacenterId = datacenterId;
    }

    /** 获得下一个ID (该方法是线程安全的) */
    public synchronized long nextId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24051);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long timestamp = timeGen();
        // A clock that moved back could repeat earlier ids, so the call fails instead of
        // generating one.
        if (timestamp < lastTimestamp) {
            throw new RuntimeException(String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds", lastTimestamp - timestamp));
        }

        //如果上次生成时间和当前时间相同,在同一毫秒内
        if (lastTimestamp == timestamp) {
            //sequence自增，和sequenceMask相与一下，去掉高位,相当于对4096取模，sequence 为0-4095
            sequence = (sequence + 1) & sequenceMask;
            //判断是否溢出,sequence等于0说明自增后已经超出4095，那么就需要等下一毫秒
            if (sequence == 0) {
                // All 4096 sequence values were used this millisecond, so it waits for a later one
                // and keeps sequence at 0 for it.
                timestamp = tilNextMillis(lastTimestamp);
            }
        } else {//如果和上次生成时间不同,重置sequence,就是下一毫秒开始，sequence计数重新从0开始累加,
            // A new millisecond restarts the sequence, so the low 12 bits count ids within one
            // millisecond.
            sequence = 0L;
        }

        // Example: 5 ms past the epoch, with both ids 0 and sequence 3, gives (5 << 22) | 3 =
        // 20971523.
        lastTimestamp = timestamp;

        // 最后按照规则拼出ID为long型
        // 移位并通过或运算拼到一起组成64位的ID
        return ((timestamp - twepoch) << timestampLeftShift) | (datacenterId << datacenterIdShift) | (workerId << workerIdShift) | sequence;
    }

    /**
     * 阻塞到下一个毫秒，直到获得新的时间戳
     * @param lastTimestamp 上次生成ID的时间截
     * @return 当前时间戳
     */
    private long tilNextMillis(long lastTimestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lastTimestamp)}, this, changeQuickRedirect, false, 24052);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long timestamp = timeGen();
        // Busy-waits, re-reading the clock until it passes lastTimestamp, so the caller holds the
        // lock while spinning.
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    /**
     * 返回以毫秒为单位的当前时间
     * @return 当前时间(毫秒)
     */
    private long timeGen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24054);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return System.currentTimeMillis();
    }


}
