/*
 * A non-reentrant lock on this object's monitor: lock() waits until the flag clears and then sets
 * it, while unlock() clears it and wakes all waiters.
 */
package com.galbenia;

public class Mutex
{
    private boolean syncLock = false;
    public synchronized void lock()
    {
        while(syncLock) {
            try {
                wait();
            } catch (Exception e) {
                System.out.print(e.getMessage());
            }
        }
            syncLock = true;
    }
    public synchronized void unlock()
    {
        syncLock = false;
        notifyAll();
    }
 }
