/**
 * Counts down a duration against System.currentTimeMillis, driven by repeated tick calls. The
 * first tick after construction or reset only arms the deadline. Once the deadline passes, a
 * repeating timer re-arms and returns its raised count. Otherwise expired is set and tick returns
 * 0, then -2 on every later call until reset. Between deadlines tick returns count if repeating
 * and limited, else -1.
 */
public final class CountdownTimer
{
   private boolean started = true;
   private boolean repeating;
   private boolean limited;
   public boolean expired;
   private int count;
   private long deadline;
   private long duration;

   public CountdownTimer(boolean repeating, long duration)
   {
      this(repeating, true, duration);
   }

   public CountdownTimer(boolean repeating, boolean limited, long duration)
   {
      this.repeating = repeating;
      this.duration = duration;
      this.limited = limited;
   }

   public final int tick()
   {
      if(this.expired)
      {
         return -2;
      }
      else if(this.started)
      {
         this.deadline = System.currentTimeMillis() + this.duration;
         this.started = false;
      }
      else
      {
         if(System.currentTimeMillis() > this.deadline)
         {
            if(this.repeating)
            {
               this.deadline = System.currentTimeMillis() + this.duration;
               return ++this.count;
            }

            this.expired = true;
            return 0;
         }
      }

      return this.repeating && this.limited?this.count:-1;
   }

   public final void reset()
   {
      this.count = 0;
      this.started = true;
      this.expired = false;
      this.tick();
   }

   public final void expire()
   {
      this.expired = true;
   }
}
