import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
import re
B=BASE+''
exc=[l.strip() for l in open(GEN+'/excluded.txt') if l.strip()]
err=open('/tmp/compile-errors.txt').read()
lines=[]
for e in exc:
    m=re.search(re.escape(B+'/src/main/java/'+e)+r':\d+: error: (.*)\n(?:.*\n){0,2}?\s*symbol:\s*(.*)',err)
    if m: why='%s (%s)'%(m.group(1),m.group(2).strip())
    else:
        m=re.search(re.escape(B+'/src/main/java/'+e)+r':\d+: error: (.*)',err)
        why=m.group(1) if m else 'uses a class that is itself out of the build'
    lines.append('- `%s`: %s'%(e,why))
r=open(B+'/README.md').read()
head=r.split('## First-commit files out of the build')[0]
body='## First-commit files out of the build\n\nListed in `pom.xml` (compiler `excludes`); each waits for the missing piece named here.\n\n'+('\n'.join(lines) if lines else 'None.')+'\n'
open(B+'/README.md','w').write(head+body)
print(len(lines))
