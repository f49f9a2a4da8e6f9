/*
 * Holds one process-wide flag, false until code sets it.
 */
package com.dalvinex.trigocoins.reveal;

public class LocalDb {
    public static boolean flaganim = false;
}
