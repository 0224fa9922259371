package com.sybase.mo;

// Background thread that currently does nothing.
public class PushListener extends Thread
{
    PushListener()
    {
        super();
    }
    
    @Override
    public  void run()
    {
        
    }
}
