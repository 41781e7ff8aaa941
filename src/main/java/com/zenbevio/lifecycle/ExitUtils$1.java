package com.zenbevio.lifecycle;

final class ExitUtils$1 implements Runnable
{
  public void run()
  {
    // Ends the whole process with status 0, so run() never returns normally.
    System.exit(0);
  }
}
