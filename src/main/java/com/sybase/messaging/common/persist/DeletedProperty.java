package com.sybase.messaging.common.persist;

//
// -=====================================================================================
//
// This class represents a deleted Property
//
//
// -=====================================================================================

class DeletedProperty
    extends Property
{
                
}
