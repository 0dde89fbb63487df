/*
 * Stand-in for the host platform's beans framework (com.adventnet.apiutils): the listener a
 * ParameterObject tells when its parameters change.
 */
package com.adventnet.apiutils;

public interface ParameterChangeListener
{
    void parameterChanged(ParameterObject po);
}
