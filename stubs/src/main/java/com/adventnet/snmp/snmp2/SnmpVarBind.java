/*
 * Stand-in for the SNMP API's variable binding (com.adventnet.snmp.snmp2.SnmpVarBind):
 * an OID with its value, made from SNMP4J's VariableBinding.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind
{
    private final SnmpOID oid;
    private final SnmpVar variable;

    public SnmpVarBind(SnmpOID oid, SnmpVar variable)
    {
        this.oid = oid;
        this.variable = variable;
    }

    public SnmpVarBind(VariableBinding binding)
    {
        this(new SnmpOID(binding.getOid()), SnmpVar.wrap(binding.getVariable()));
    }

    public SnmpOID getObjectID()
    {
        return oid;
    }

    public SnmpVar getVariable()
    {
        return variable;
    }

    public String toString()
    {
        return oid + ": " + variable;
    }
}
