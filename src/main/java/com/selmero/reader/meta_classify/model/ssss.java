/*
 * Prints i % 2 for i from 0 to 4, giving 0, 1, 0, 1, 0.
 */
package com.selmero.reader.meta_classify.model;

public class ssss {
    public static void main (String[] args) {
        for (int i=0; i< 5; i++){
            System.out.println(i%2);
        }

    }
}
